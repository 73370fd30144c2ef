/*
 * Holds a single RealmDatabase reference, exposed read-only as realm.
 */
package app.realm

import app.database.RealmDatabase

class RealmHolder(val realm: RealmDatabase)
