/*
 * Checks that the mapper turns a server interaction record into its UI model. The stored answer
 * comes through whichever database sits in the static BlazeDatabase.current slot, and missing
 * parts of the record are filled with defaults. The first test installs a fake database in that
 * slot, and the After hook clears it so no later test reads it.
 */
package app.interactions

import com.ixsafen.blazesdk.database.BlazeDatabase
import com.ixsafen.blazesdk.database.InteractionStatusDao
import com.ixsafen.blazesdk.interactions.models.dto.InteractionBoundsDto
import com.ixsafen.blazesdk.interactions.models.dto.InteractionDto
import com.ixsafen.blazesdk.interactions.models.dto.InteractionObjectXPositionDto
import com.ixsafen.blazesdk.interactions.models.dto.InteractionPositionDto
import com.ixsafen.blazesdk.interactions.models.dto.InteractionRelativeToDto
import com.ixsafen.blazesdk.interactions.models.dto.InteractionSizeDto
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectXPosition
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectYPosition
import interactionmodels.RelativeTo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class InteractionsTest {
    @After
    fun closeDatabase() {
        // The slot is static and outlives the test, so it must be cleared here or the next test
        // would still see the fake DAO.
        BlazeDatabase.current = null
    }

    @Test
    fun serverInteractionBecomesUiModelWithStoredAnswer() {
        // The fake DAO answers "yes" only for id "poll1", so a "yes" on the model shows that the
        // answer is looked up by the record's own id.
        BlazeDatabase.current = object : BlazeDatabase() {
            override val logDao = null
            override val interactionStatusDao = object : InteractionStatusDao {
                override fun getInteractedValue(interactionId: String) = if (interactionId == "poll1") "yes" else null
            }
        }
        val model = InteractionModelMapper.toInteractionModel(
            InteractionDto(
                id = "poll1", type = "poll", topOffset = 12.5f,
                bounds = InteractionBoundsDto(
                    position = InteractionPositionDto(
                        xPosition = InteractionObjectXPositionDto.CENTER_TO_END, xOffset = 8,
                        xRelativeTo = InteractionRelativeToDto.PLAYER,
                    ),
                    size = InteractionSizeDto(widthRatio = 0.5f, absoluteHeight = 40),
                ),
            )
        )!!
        assertEquals("yes", model.interactedValue)
        assertEquals("", model.htmlUrl)
        assertEquals(12.5f, model.topOffsetPercent)
        // relativeWidth is 0 even though the record sends widthRatio 0.5, so that model field does
        // not take the ratio.
        assertEquals(0f, model.relativeWidth)
        val position = model.bounds!!.position
        assertEquals(BlazeObjectXPosition.CENTER_TO_END, position.xPosition)
        assertEquals(BlazeDp(8), position.xOffset)
        assertEquals(RelativeTo.PLAYER, position.xRelativeTo)
        // No y-axis fields were sent, so y falls back to TOP_TO_TOP relative to SCREEN while the x
        // fields come through as given.
        assertEquals(BlazeObjectYPosition.TOP_TO_TOP, position.yPosition)
        assertEquals(RelativeTo.SCREEN, position.yRelativeTo)
        // A size that is sent without a width maps its width to null, whereas a wholly missing
        // size below yields BlazeDp(0).
        assertNull(model.bounds!!.size.absoluteWidth)
        assertEquals(BlazeDp(40), model.bounds!!.size.absoluteHeight)
    }

    @Test
    fun missingPartsTakeDefaults() {
        // A null record maps to null, not to a default model.
        assertNull(InteractionModelMapper.toInteractionModel(null))
        val bare = InteractionModelMapper.toInteractionModel(InteractionDto())!!
        assertEquals("", bare.id)
        // A record without bounds gives a model without bounds; defaults for position and size are
        // filled in only once the record carries a bounds object.
        assertNull(bare.bounds)
        assertNull(bare.interactedValue)
        val bounds = InteractionModelMapper.toInteractionModel(InteractionDto(bounds = InteractionBoundsDto()))!!.bounds!!
        assertEquals(BlazeObjectXPosition.START_TO_START, bounds.position.xPosition)
        assertEquals(BlazeDp(0), bounds.size.absoluteWidth)
        assertEquals(0f, bounds.size.widthRatio)
    }
}
