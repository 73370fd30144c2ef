/*
 * Checks that GsonSirenParser turns a Siren JSON document into an entity and back. One test parses
 * a cart with a self link and one POST action holding two typed fields. It reads the class, self
 * link, method, field types and first field value, then reparses the output of toJson. The other
 * test expects an empty string to throw SirenParseException.
 */
package it.galrivex.mobile.commonassets.parser.gson

import app.siren.SirenParseException
import it.galrivex.mobile.commonassets.model.ISirenActionField
import it.galrivex.mobile.commonassets.model.ISirenAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GsonSirenParserTest {

    private val json = """{"class":["cart"],"properties":{"total":"12.50"},
        "links":[{"rel":["self"],"href":"/cart"}],
        "actions":[{"name":"add","method":"POST","href":"/cart/add","type":"application/json",
          "fields":[{"name":"qty","type":"number","value":"2"},{"name":"ok","type":"boolean"}]}]}"""

    @Test
    fun entityWithItsLinksActionsAndTypedFieldsIsParsed() {
        val parser = GsonSirenParser()
        val entity = parser.parse(json)
        assertEquals(listOf("cart"), entity.classType)
        assertEquals("/cart", entity.selfLink.href)
        val add = entity.actions[0]
        assertEquals(ISirenAction.SirenActionEnum.POST, add.method)
        // The second field has no value in the JSON, so only its type is checked for it.
        assertEquals(listOf(ISirenActionField.FieldType.number, ISirenActionField.FieldType.bolean), add.fields.map { it.type })
        assertEquals("2", add.fields[0].value)
        // Round trip: the entity written by toJson parses again with the same action href.
        assertEquals("/cart/add", parser.parse(parser.toJson(entity)).actions[0].href)
    }

    @Test(expected = SirenParseException::class)
    fun anEmptyDocumentIsNoEntity() {
        GsonSirenParser().parse("")
    }
}
