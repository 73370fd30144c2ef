/*
 * Sets up the class-type interceptor with a fixed list of intercepted types, one of which comes
 * from the device identifiers.
 */
package app.core2

import android.content.Context
import device.DeviceIdentifiers
import javax.inject.Inject

class DefaultInterceptor @Inject constructor(context: Context): ClassTypeInterceptor(context, interceptedElements) {


    companion object {
        /**
         * Built once when the class is first used, before any constructor passes it to the
         * superclass.
         */
        private val interceptedElements: MutableList<String> = arrayListOf<String>().apply {
            add("needToUpdate")
            add(DeviceIdentifiers.classType())
            add("popupAuto")
            add("tabBarContainer")
            add("snackBar")
            add("inAppReview")
            add("shoppingListCategories")
            add("shoppingListDictionary")
        }
    }
}
