/*
 * Declares a listener type that adds no members to BaseListener.
 */
package listeners

import base.BaseListener

interface ViewListener : BaseListener {
}
