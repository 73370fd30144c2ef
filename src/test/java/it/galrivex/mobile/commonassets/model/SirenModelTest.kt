/*
 * Builds Siren entities, actions and fields with their builders and checks the lookups that the
 * entity and SirenModelUtil offer, plus three Parcel round trips. cart() is the shared fixture: a
 * self link, a link with class "next" and rel "show", a POST action "add" with a number field
 * "qty", and offline set to false. Each parcel test writes the object, rewinds the parcel to
 * position 0, reads a copy through CREATOR and recycles the parcel before comparing.
 */
package it.galrivex.mobile.commonassets.model

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SirenModelTest {

    private fun cart(): ISirenEntity {
        val qty = ISirenActionField.Builder.create().setName("qty").setType(ISirenActionField.FieldType.number).build()
        val add = ISirenAction.Builder.builder().name("add").method(ISirenAction.SirenActionEnum.POST)
            .href("/cart/add").type("application/json").addFields(qty).build()
        // The entity gets two links; the first assertion below expects only "/checkout" among
        // externalLinks, so the self link is kept apart.
        return ISirenEntity.Builder.builder().addClassType("cart")
            .putPropertiesAsRawMap("offline", false)
            .addLinks(ISirenLink.Builder.builder().addRel("self").href("/cart").build())
            .addLinks(ISirenLink.Builder.builder().addClassType("next").addRel("show").href("/checkout").build())
            .addActions(add)
            .build()
    }

    @Test
    fun entityLinksActionsAndNamesComeFromTheParsedParts() {
        val entity = cart()
        assertEquals("/cart", entity.selfLink.href)
        assertEquals(listOf("/checkout"), entity.externalLinks.map { it.href })
        assertFalse(entity.isOfflineEnabled)
        val next = SirenModelUtil.getLinkByRel(entity, "show")
        entity.children
        // The qualified name joins the entity's class "cart" and the link's class "next" with a
        // dot, giving "cart.next"; the by-name lookup must then return that very instance, not an
        // equal copy.
        assertEquals("cart.next", next.qualifiedName)
        assertSame(next, entity.getChildrenByName("next", ISirenLink::class.java))
    }

    @Test
    fun validationWithAnAtSignSurvivesAParcel() {
        val email = ISirenActionField.Builder.create().setName("email").setType(ISirenActionField.FieldType.text)
            .addAllValidations(mapOf("pattern" to "^[^@]+@[^@]+$")).build()
        val parcel = Parcel.obtain()
        email.writeToParcel(parcel, 0)
        // Reading starts where writing ended unless the position is set back, so the copy would
        // read nothing of what was written.
        parcel.setDataPosition(0)
        val copy = ISirenActionField.CREATOR.createFromParcel(parcel) as ISirenActionField
        parcel.recycle()
        assertEquals(email.validations, copy.validations)
    }

    @Test
    fun accessibilitySurvivesAParcel() {
        val qty = ISirenActionField.Builder.create().setName("qty").setType(ISirenActionField.FieldType.number)
            .setAccessibility(Accessibility(false, "button", "Quantita'")).build()
        val parcel = Parcel.obtain()
        qty.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = ISirenActionField.CREATOR.createFromParcel(parcel) as ISirenActionField
        parcel.recycle()
        // Comparing the three values as one list makes a null accessibility on the copy fail
        // against the expected list.
        assertEquals(listOf(false, "button", "Quantita'"), copy.accessibility?.let { listOf(it.isEnabled, it.trait, it.label) })
    }

    @Test
    fun actionFieldIsFoundByNameAmongTheFields() {
        val add = SirenModelUtil.getActionByName(cart(), "add")
        assertEquals("qty", SirenModelUtil.getActionField(add, "qty").name)
        // An unknown field name yields null rather than an exception.
        assertNull(SirenModelUtil.getActionField(add, "missing"))
    }

    @Test
    fun entityPropertiesSurviveAParcel() {
        val store = ISirenEntity.Builder.builder().addClassType("store").putPropertiesAsRawMap("name", "Navigli")
            .addEmbeddedEntities(ISirenEntity.Builder.builder().putPropertiesAsRawMap("city", "Milano").build()).build()
        val parcel = Parcel.obtain()
        store.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = ISirenEntity.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals("Navigli", copy.propertiesAsMap["name"])
        assertEquals("Milano", copy.embeddedEntities.single().propertiesAsMap["city"])
    }
}
