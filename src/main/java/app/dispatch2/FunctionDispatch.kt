/*
 * A single Function1 whose `kind` picks what invoke does: job cancellation callbacks, moving focus
 * into and out of an embedded view, property reads and predicate tests, parsing device id and user
 * records from JSON, location callbacks, queueing a pending action, and moving focus inside a host
 * view. The secondary constructors fill the reference metadata (receiver, owner class, name,
 * signature) for kinds 10 and 11, for the predicate default, or for a property getter under kind
 * 9. Each branch casts the receiver and argument to the types it expects, so a kind paired with
 * the wrong receiver throws ClassCastException when invoked.
 */
package app.dispatch2

import android.location.Location
import android.util.JsonReader
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import com.bugsnag.android.DeviceId
import com.bugsnag.android.M_2
import com.bugsnag.android.User
import com.bugsnag.android.u1_2
import com.lorririo.modules.Geolocation
import focus.FocusDirection
import focus.FocusResult
import focus.FocusUtils
import format.NamedValueFormat
import format.PropertyAccessor
import format.TruePredicate
import format.ValuePredicate
import geometry.RectConversions
import interop.FocusGroupNode
import interop.InteropFocus
import kotlin.jvm.internal.FunctionReferenceImpl
import nodes.NodeOwners
import platform.HostView

class FunctionDispatch(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * Kind 10 describes the DeviceId reader, kind 11 the User reader, and any other kind
     * TruePredicate's test; arity is 1 and flags 0 in every case.
     */
    constructor(kind: Int) : this(
        1,
        when (kind) {
            10 -> DeviceId.b
            11 -> User.d
            else -> TruePredicate.INSTANCE
        },
        when (kind) {
            10 -> M_2::class.java
            11 -> u1_2::class.java
            else -> TruePredicate::class.java
        },
        when (kind) {
            10 -> "fromReader"
            11 -> "fromReader"
            else -> "test"
        },
        when (kind) {
            10 -> "fromReader(Landroid/util/JsonReader;)Lcom/bugsnag/android/DeviceId;"
            11 -> "fromReader(Landroid/util/JsonReader;)Lcom/bugsnag/android/User;"
            else -> "test(Ljava/lang/Object;)Z"
        },
        0,
        kind,
    )

    /**
     * Describes a getterNotNull reference on PropertyAccessor and fixes kind at 9, so invoke calls
     * getterNotNull on the receiver passed here.
     */
    constructor(receiver: Any?) : this(
        1,
        receiver,
        PropertyAccessor::class.java,
        "getterNotNull",
        "getterNotNull(Ljava/lang/Object;)Ljava/lang/Object;",
        0,
        9,
    )

    /**
     * Returns Unit for the side-effect branches, a FocusResult for kinds 1 and 2, a Boolean for
     * predicates and the host focus move, or the parsed or read value.
     */
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            // The argument is cast to a nullable Throwable, so a null cause is passed on as null.
            0 -> {
                (receiver as JobHandle).onCancellation(p0 as Throwable?)
                Unit
            }
            1 -> {
                val focusDirection = (p0 as FocusDirection).value
                with(receiver as FocusGroupNode) {
                    val view = InteropFocus.getView(this)
                    // Focus entering: the view is asked to take focus only if neither it nor a
                    // descendant holds it, starting from the rect getFocusedRect gives; acceptance
                    // yields DEFAULT, refusal CANCEL, and an already focused view yields DEFAULT
                    // with no request.
                    if (!view.isFocused && !view.hasFocus()) {
                        val focusOwner = (NodeOwners.requireOwner(this) as HostView).focusOwner
                        val hostView = NodeOwners.requireOwner(this) as View
                        if (FocusUtils.requestFocus(
                                view,
                                FocusUtils.toViewDirection(focusDirection),
                                InteropFocus.getFocusedRect(focusOwner, hostView, view)
                            )
                        ) FocusResult.DEFAULT else FocusResult.CANCEL
                    } else FocusResult.DEFAULT
                }
            }
            2 -> {
                val focusDirection = (p0 as FocusDirection).value
                with(receiver as FocusGroupNode) {
                    val view = InteropFocus.getView(this)
                    // Focus leaving: a view that holds no focus has nothing to move out of.
                    if (!view.hasFocus()) {
                        FocusResult.DEFAULT
                    } else {
                        val focusOwner = (NodeOwners.requireOwner(this) as HostView).focusOwner
                        val hostView = NodeOwners.requireOwner(this) as View
                        // A plain View has no children to move through, so focus goes back to the
                        // host view, and error throws IllegalStateException if the host refuses.
                        if (view !is ViewGroup) {
                            if (hostView.requestFocus()) FocusResult.DEFAULT
                            else error("host view did not take focus")
                        } else {
                            val rect = InteropFocus.getFocusedRect(focusOwner, hostView, view)
                            // A direction that toViewDirection cannot map falls back to
                            // FOCUS_DOWN.
                            val direction = FocusUtils.toViewDirection(focusDirection) ?: View.FOCUS_DOWN
                            val focused = focusedChild
                            // The search starts from the focused child when there is one,
                            // otherwise from the focused rect.
                            val nextFocus =
                                if (focused != null) {
                                    FocusFinder.getInstance().findNextFocus(
                                        hostView as ViewGroup,
                                        focused,
                                        direction
                                    )
                                } else {
                                    FocusFinder.getInstance().findNextFocusFromRect(
                                        hostView as ViewGroup,
                                        rect,
                                        direction
                                    )
                                }
                            // Only a candidate inside the embedded view is taken, and CANCEL is
                            // returned after it is given focus; no candidate, or one outside,
                            // sends focus back to the host.
                            if (nextFocus != null && InteropFocus.containsDescendant(view, nextFocus)) {
                                nextFocus.requestFocus(direction, rect)
                                FocusResult.CANCEL
                            } else {
                                if (hostView.requestFocus()) FocusResult.DEFAULT
                                else error("host view did not take focus")
                            }
                        }
                    }
                }
            }
            // Kinds 3, 8 and 9 all read through getterNotNull.
            3 -> (receiver as PropertyAccessor).getterNotNull(p0)
            4 -> {
                with(receiver as NamedValueFormat) {
                    // The value is turned into an index by subtracting minValue: with minValue 1
                    // and value 3 the name is names[2]; an index outside names yields an
                    // explanatory string instead of throwing.
                    val value = (field.accessor.getterNotNull(p0) as Number).toInt()
                    names.getOrNull(value - field.minValue)
                        ?: ("The value " + value + " of " + field.name + " does not have a corresponding string representation")
                }
            }
            // Unlike kinds 3, 8 and 9, this reads through the property's get.
            5 -> (receiver as PropertyAccessor).property.get(p0)
            6 -> (receiver as ValuePredicate).test(p0)
            7 -> true
            8 -> (receiver as PropertyAccessor).getterNotNull(p0)
            9 -> (receiver as PropertyAccessor).getterNotNull(p0)
            // Only the first field is looked at: DeviceId gets its string when that name is "id",
            // and null otherwise.
            10 -> (p0 as JsonReader).run {
                beginObject()
                DeviceId(
                    if (hasNext() && "id" == nextName()) {
                        nextString()
                    } else {
                        null
                    },
                )
            }
            11 -> (p0 as JsonReader).run {
                var id: String? = null
                var email: String? = null
                var name: String? = null
                beginObject()

                // Every value is read with nextString; names other than id, name and email are
                // read and dropped, and a repeated name keeps its last value.
                while (hasNext()) {
                    val field = nextName()
                    val str = nextString()
                    when (field) {
                        "id" -> id = str
                        "name" -> name = str
                        "email" -> email = str
                    }
                }

                val user = User(
                    id,
                    email,
                    name,
                )

                // Consumes the closing brace so the reader sits after the object once the User is
                // returned.
                endObject()
                user
            }
            12 -> {
                (receiver as Geolocation).onLocationSuccess(p0 as Location)
                Unit
            }
            13 -> {
                val function = p0 as Function0<*>
                val actions = (receiver as HostView).pendingActions
                // The contains check keeps an action from being queued twice.
                if (!actions.contains(function)) {
                    actions.add(function)
                }
                Unit
            }
            else -> {
                val direction = (p0 as FocusDirection).value
                with(receiver as HostView) {
                    when (direction) {
                        // Directions 7 and 8 are not moved here and give false; every other
                        // direction must map to a View direction or error throws.
                        7, 8 -> false

                        else -> {
                            val viewDirection = FocusUtils.toViewDirection(direction)
                                ?: error("Invalid focus direction")
                            // With known focus bounds the search starts from that rect, otherwise
                            // from the view findFocus returns.
                            val rect = currentFocusBounds()?.let { RectConversions.toRect(it) }
                            val finder = FocusFinder.getInstance()
                            val next = if (rect == null) {
                                finder.findNextFocus(this, findFocus(), viewDirection)
                            } else {
                                finder.findNextFocusFromRect(this, rect, viewDirection)
                            }
                            // No candidate gives false; otherwise the result of the focus request
                            // is returned.
                            if (next != null) FocusUtils.requestFocus(next, viewDirection, rect) else false
                        }
                    }
                }
            }
        }
    }
}
