/*
 * A base class for reactive sources, with a companion object of shared helpers. subscribeSafely
 * hands an observer to the subclass's subscribeActual and turns most failures into a reported
 * NullPointerException. blockingGet builds on that path, and observeOn pairs the source with a
 * scheduler. The companion keeps one lazily built scheduled thread pool, sized from threadCount
 * when it is created, and postOnExecutor submits work to it. Other helpers convert caption and
 * base-layer DTOs into models, copy resources into cache files, inspect views and semantics nodes,
 * and build channels. The Compose helpers draw a caption language sheet: LanguageBottomSheet puts
 * SheetHeader above LanguageList, whose rows and scroll arrow share one list state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.captions

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.StrictMode
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import captions.CaptionFile
import captions.ClosedCaptions
import com.ixsafen.blazesdk.closed_captions.models.dto.ClosedCaptionsDto
import com.ixsafen.blazesdk.closed_captions.models.ui.KnownLanguage
import com.ixsafen.blazesdk.closed_captions.models.ui.UnknownLanguage
import com.ixsafen.blazesdk.features.shared.models.shared_models.BaseLayerDto
import io.reactivex.Scheduler
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.util.ExceptionHelper
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.NoSuchElementException
import java.util.TimeZone
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import kotlin.math.roundToInt
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedBufferedChannel
import logging.LogSource
import messages.Message
import models.BaseLayer
import models.BaseLayerContent
import models.LanguageItem
import org.json.JSONArray
import org.json.JSONException
import reporting.Reporter
import support.SdkUtils
import ui.CaptionsTheme

/**
 * Subclasses supply subscribeActual, handleError and emit; the subscription, blocking and
 * scheduling entry points below are shared.
 */
abstract class ReactiveBase {
		constructor() {
				val currentTimeMillis = System.currentTimeMillis()
				val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
				format.timeZone = TimeZone.getTimeZone("UTC")
				format.format(Date(currentTimeMillis))
		}

		constructor(ignored: Int)

  companion object
  {
		// Stays null until sharedExecutor first runs, and that synchronized method is what creates
		// it, so concurrent first calls build only one pool.
		var scheduledExecutor: ScheduledExecutorService? = null
		// Read only when the pool is created, so a change made after the first sharedExecutor call
		// does not resize the existing pool.
		var threadCount: Int = 2
		var sparseArray: SparseArray<Any>? = null

		/**
		 * Maps the content behind [uri] read-only into memory, or returns null when it
		 * cannot be opened.
		 */
		fun mapFile(context: Context, uri: Uri): MappedByteBuffer? {
				val contentResolver = context.contentResolver
				// openFileDescriptor reports missing content with FileNotFoundException, which is
				// an IOException, so a missing file also yields null; a null descriptor yields
				// null through the safe call.
				return try {
						contentResolver.openFileDescriptor(uri, "r", null)?.use { descriptor ->
								FileInputStream(descriptor.fileDescriptor).use { stream ->
										val channel = stream.channel
										// The whole file, from offset 0 to its current size, is
										// mapped. A mapping stays valid after the channel and
										// stream are closed by use.
										val size = channel.size()
										channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
								}
						}
				} catch (e: IOException) {
						null
				}
		}

		fun hashMapOfEntry(key: String, value: Serializable): HashMap<String, Serializable> {
				return hashMapOf(key to value)
		}

		// Keys are inserted in order, so a repeated key keeps the later value: with key1 equal to
		// key3 the map has two entries, and that key holds value3.
		fun hashMapOfEntries(
				key1: String, value1: Serializable,
				key2: String, value2: Serializable,
				key3: String, value3: Serializable,
		): HashMap<String, Serializable> {
				return hashMapOf(key1 to value1, key2 to value2, key3 to value3)
		}

		// Always returns a mutable map with exactly the two fixed keys "bubbled" and "captured".
		fun registrationNames(bubbled: String, captured: String): HashMap<String, String> {
				return hashMapOf("bubbled" to bubbled, "captured" to captured)
		}

		@JvmStatic
		fun jsonArrayToStrings(array: JSONArray?): List<String> {
				if (array == null) {
						return Collections.emptyList()
				}
				val list = ArrayList<String>()
				for (i in 0 until array.length()) {
						try {
								list.add(array.getString(i))
						} catch (e: JSONException) {
								SdkUtils.logError(LogSource.current(), "Failed to convert json array to strings")
						}
				}
				return list
		}

		/**
		 * Walks the semantics tree below [node] and reports every visible node that can
		 * scroll vertically, together with its nesting depth and bounds.
		 */
		fun collectScrollableNodes(node: z0.n, depth: Int, onCandidate: y0.k_2) {
				// The stack starts with room for 16 entries. Each pass of the outer loop pushes
				// the current child list, and the inner loop works through it until stack.l()
				// returns false.
				val stack = L.d_2(arrayOfNulls<z0.n>(16))
				var children = node.g(false, false)
				outer@ while (true) {
						stack.d(stack.c, children)
						while (stack.l()) {
								// Takes the entry at the last index, stack.c - 1, as the node to
								// examine.
								val current = stack.n(stack.c - 1) as z0.n
								val coordinator = current.c()
								val config = current.d
								// A node goes further only when its coordinator is null or z0()
								// returns false. A config holding z0.q_2.m or z0.q_2.i is passed
								// over, together with its whole subtree.
								if (coordinator == null || !coordinator.z0()) {
										if (!config.a.containsKey(z0.q_2.m)) {
												if (config.a.containsKey(z0.q_2.i)) {
														continue
												}
												// The coordinator is read again for the bounds. A
												// node that reaches this point without one ends the
												// whole walk with a NullPointerException.
												val boundsCoordinator = current.c() ?: run {
														J8.a_2.I("Expected semantics node to have a coordinator.")
														throw NullPointerException()
												}
												val bounds = r0.O_2.d(boundsCoordinator)
												val left = bounds.a.roundToInt()
												val top = bounds.b.roundToInt()
												val right = bounds.c.roundToInt()
												val bottom = bounds.d.roundToInt()
												val rect = M0.h(left, top, right, bottom)
												// Rounding happens before the area test, so bounds
												// from 3.2 to 3.4 both round to 3 and the node is
												// skipped with its subtree. 10.4 to 10.5 round to 10
												// and 11 and pass.
												if (left < right && top < bottom) {
														val scrollAction = com.bumptech.glide.b_2.p(config, z0.h.e) as Function2<*, *, *>?
														val verticalRange = com.bumptech.glide.b_2.p(config, z0.q_2.p) as z0.g_2?
														if (scrollAction != null && verticalRange != null &&
																(verticalRange.b.invoke() as Number).toFloat() > 0.0f
														) {
																val childDepth = depth + 1
																onCandidate.invoke(y0.m_2(current, childDepth, rect, boundsCoordinator))
																collectScrollableNodes(current, childDepth, onCandidate)
																continue
														}
														// A node with area that is not scrollable hands its
														// children to the outer loop, which pushes them and
														// continues the walk inside it.
														children = current.g(false, false)
														continue@outer
												}
										}
								}
						}
						return
				}
		}

		// The special capacities match the kotlinx Channel constants. For example,
		// createChannel(5) gives BufferedChannel(5), while createChannel(5, DROP_OLDEST) gives
		// ConflatedBufferedChannel(5, DROP_OLDEST).
		fun <E> createChannel(
				capacity: Int,
				onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
		): BufferedChannel<E> {
				return when (capacity) {
						-2 -> if (onBufferOverflow == BufferOverflow.SUSPEND) {
								BufferedChannel(Channel.CHANNEL_DEFAULT_CAPACITY)
						} else {
								ConflatedBufferedChannel(1, onBufferOverflow)
						}
						-1 -> {
								// CONFLATED already means dropping the oldest element, so asking
								// for any other overflow policy with it is rejected instead of
								// silently ignored.
								if (onBufferOverflow != BufferOverflow.SUSPEND) {
										throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
								}
								ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST)
						}
						0 -> if (onBufferOverflow == BufferOverflow.SUSPEND) {
								BufferedChannel(0)
						} else {
								ConflatedBufferedChannel(1, onBufferOverflow)
						}
						// UNLIMITED never overflows, so onBufferOverflow is not consulted for it.
						Int.MAX_VALUE -> BufferedChannel(Int.MAX_VALUE)
						else -> if (onBufferOverflow == BufferOverflow.SUSPEND) {
								BufferedChannel(capacity)
						} else {
								ConflatedBufferedChannel(capacity, onBufferOverflow)
						}
				}
		}

		fun toBaseLayer(dto: BaseLayerDto?): BaseLayer {
				// A null dto still yields a BaseLayer, with a null type and an empty rendition
				// list. Null renditions are dropped before SdkUtils.toRendition sees them.
				val type = dto?.type
				val content = dto?.content
				val renditions = content?.renditions
				val list = renditions?.mapNotNull { rendition ->
						if (rendition != null) SdkUtils.toRendition(rendition) else null
				} ?: emptyList()
				return BaseLayer(type, BaseLayerContent(list))
		}

		// Hours are not capped: 3725 gives 1, 2 and 5, so "1:02:05"; 125 gives "2:05"; 45 gives
		// "0:45"; 90000 gives "25:00:00".
		fun formatDuration(durationSeconds: Long): String {
				val hours = durationSeconds / (60 * 60)
				val minutes = (durationSeconds % (60 * 60)) / 60
				val seconds = durationSeconds % 60

				return when {

						hours > 0 -> "%d:%02d:%02d".format(hours, minutes, seconds)
						minutes > 0 -> "%d:%02d".format(minutes, seconds)
						else -> "0:%02d".format(seconds)
				}

		}

		/**
		 * Converts the caption DTOs, skipping entries without usable files; returns null
		 * when nothing is left.
		 */
		fun toClosedCaptions(dtos: List<ClosedCaptionsDto?>): ArrayList<ClosedCaptions>? {
				// Input order is kept. With [a whose files are null or have no url, b with a null
				// language and one url], only b survives, as ClosedCaptions with UnknownLanguage.
				val result = ArrayList<ClosedCaptions>()
				for (dto in dtos) {
						var captions: ClosedCaptions? = null
						if (dto != null) {
								val files = dto.files
								if (files != null) {
										val captionFiles = ArrayList<CaptionFile>()
										for (fileDto in files) {
												// A file entry counts only when it has a url.
												// fileSize is passed on unchecked.
												val file = if (fileDto != null && fileDto.url != null) {
														CaptionFile(fileDto.url, fileDto.fileSize)
												} else {
														null
												}
												if (file != null) {
														captionFiles.add(file)
												}
										}
										if (captionFiles.isNotEmpty()) {
												val language = if (dto.language == null) {
														UnknownLanguage
												} else {
														KnownLanguage(dto.language)
												}
												captions = ClosedCaptions(captionFiles, language)
										}
								}
						}
						if (captions != null) {
								result.add(captions)
						}
				}
				// An empty result becomes null, so callers must treat null as no captions at all.
				if (result.isNotEmpty()) {
						return result
				}
				return null
		}

			@Composable
			fun CheckableRow(item: LanguageItem, onClick: () -> Unit) {
					Row(
							Modifier
									.fillMaxWidth()
									.height(72.dp)
									.clickable(
											interactionSource = remember { MutableInteractionSource() },
											indication = ripple(bounded = true, color = CaptionsTheme.Ripple),
											enabled = item.isEnabled,
											onClick = onClick
									),
							verticalAlignment = Alignment.CenterVertically
					) {
							// The 48dp slot is reserved even when no check mark is shown, so
							// labels of checked and unchecked rows line up.
							Box(Modifier.width(48.dp)) {
									if (item.isSelected) {
											Icon(
													Icons.Filled.Check,
													contentDescription = "Check",
													modifier = Modifier.padding(16.dp).align(Alignment.Center),
													tint = CaptionsTheme.PrimaryText
											)
									}
							}
							Text(
									item.label.value,
									color = if (item.isEnabled) CaptionsTheme.PrimaryText else CaptionsTheme.SecondaryText,
									style = if (item.isSelected) CaptionsTheme.SelectedBodyStyle else CaptionsTheme.BodyStyle
							)
							// The weighted spacer pushes the details text to the trailing edge,
							// whatever the label's length.
							Spacer(Modifier.weight(1f))
							Text(
									item.details.value,
									Modifier.padding(end = 16.dp),
									color = CaptionsTheme.SecondaryText,
									style = CaptionsTheme.BodyStyle
							)
					}
			}

			@Composable
			fun DragHandle(modifier: Modifier = Modifier) {
					// A 32 by 4 dp pill with 16dp above and 8dp below.
					Surface(
							modifier = modifier.padding(top = 16.dp, bottom = 8.dp),
							shape = MaterialTheme.shapes.extraLarge,
							color = CaptionsTheme.HandleColor
					) {
							Box(Modifier.size(width = 32.dp, height = 4.dp))
					}
			}

			@Composable
			fun LanguageList(modifier: Modifier, languages: List<LanguageItem>, onItemClicked: (LanguageItem) -> Unit) {
					// The same list state feeds the LazyColumn and ScrollHint, so the arrow
					// follows this list's own scroll position.
					val listState = rememberLazyListState()
					Box(modifier) {
							LazyColumn(Modifier.fillMaxWidth(), state = listState) {
									items(languages) { item ->
											CheckableRow(item) { onItemClicked(item) }
									}
							}
							ScrollHint(listState, Modifier.align(Alignment.CenterEnd))
					}
			}

			@OptIn(ExperimentalMaterial3Api::class)
			@Composable
			fun LanguageBottomSheet(
					langListItems: List<LanguageItem>,
					onDismissClicked: () -> Unit,
					onItemClicked: (LanguageItem) -> Unit,
			) {
					val configuration = LocalConfiguration.current
					val screenHeight = configuration.screenHeightDp.toFloat()
					val screenWidth = configuration.screenWidthDp.toFloat()
					// For a screen 800dp high, content is capped at 640dp by the column below.
					val maxSheetHeight = 0.8f * screenHeight
					// 9:16 width derived from the screen height, never wider than the screen.
					val preferredWidth = screenHeight * 0.5625f
					// The width goes to both the modifier and sheetMaxWidth. A screen 800dp high
					// and 360dp wide gives 450dp, which is then cut to 360dp.
					ModalBottomSheet(
							onDismissRequest = onDismissClicked,
							modifier = Modifier
									.width(preferredWidth.dp.coerceAtMost(screenWidth.dp))
									.navigationBarsPadding()
									.padding(horizontal = 8.dp, vertical = 16.dp),
							sheetMaxWidth = preferredWidth.dp.coerceAtMost(screenWidth.dp),
							shape = RoundedCornerShape(16.dp),
							containerColor = CaptionsTheme.SheetBackground,
							contentColor = Color.White,
							tonalElevation = 0.dp,
							scrimColor = CaptionsTheme.Scrim,
							dragHandle = { DragHandle() },
					) {
							Column(Modifier.heightIn(max = maxSheetHeight.dp)) {
									// The header's close button and the sheet's own dismissal both
									// call onDismissClicked.
									SheetHeader(onDismissClicked)
									LanguageList(Modifier, langListItems, onItemClicked)
							}
					}
			}

			@Composable
			fun SheetHeader(onDismissClicked: () -> Unit, modifier: Modifier = Modifier) {
					Column(modifier) {
							Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
									// The 48dp horizontal padding keeps a long title from running
									// under the close button at the end of the row.
									Text(
											"Closed Captions",
											Modifier.align(Alignment.Center).padding(horizontal = 48.dp),
											color = CaptionsTheme.PrimaryText,
											style = CaptionsTheme.TitleStyle
									)
									IconButton(
											onClick = onDismissClicked,
											modifier = Modifier.align(Alignment.CenterEnd).padding(end = 8.dp)
									) {
											Icon(Icons.Filled.Close, contentDescription = null)
									}
							}
					}
			}

			@Composable
			fun ScrollHint(listState: LazyListState, modifier: Modifier) {
					// Starts false, so the arrow stays hidden until the effect has read the list
					// state once.
					var isVisible by remember { mutableStateOf(false) }
					// Keyed on canScrollForward, so the effect runs again on each change of that
					// value and hides the arrow once the list reaches its end.
					LaunchedEffect(listState.canScrollForward) {
							isVisible = listState.canScrollForward
					}
					AnimatedVisibility(
							visible = isVisible,
							modifier = modifier,
							enter = fadeIn(spring(stiffness = 1500f)),
							exit = fadeOut(spring(stiffness = 200f)),
					) {
							Icon(
									Icons.Filled.KeyboardArrowDown,
									contentDescription = null,
									tint = CaptionsTheme.PrimaryText
							)
					}
			}

		fun callForScheduler(callable: Callable<*>): Scheduler {
				// Any failure, including the null check and a result that is not a Scheduler,
				// leaves through ExceptionHelper.wrapOrThrow.
				try {
						val result = callable.call()
						ObjectHelper.requireNonNull(result, "Scheduler Callable result can't be null")
						return result as Scheduler
				} catch (e: Throwable) {
						throw ExceptionHelper.wrapOrThrow(e)
				}
		}

		// min is checked first, so with min above max, clampFloat(5f, 10f, 0f) returns 10f. NaN
		// fails both comparisons and is returned as it is.
		fun clampFloat(value: Float, min: Float, max: Float): Float {
				if (value < min) {
						return min
				}
				if (value > max) {
						return max
				}
				return value
		}

		/**
		 * Reports an error that cannot be delivered to a consumer to the current
		 * thread's uncaught exception handler.
		 */
		fun onError(error: Throwable?) {
				var e = error
				if (e == null) {
						e = NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
				} else if (e !is OnErrorNotImplementedException && e !is MissingBackpressureException &&
						e !is IllegalStateException && e !is NullPointerException &&
						e !is IllegalArgumentException && e !is CompositeException
				) {
						e = UndeliverableException(e)
				}
				e.printStackTrace()
				val thread = Thread.currentThread()
				// Java falls back to the thread's ThreadGroup when no handler is set. The trace
				// has already been printed above, so it is recorded even if the handler does
				// nothing.
				thread.uncaughtExceptionHandler.uncaughtException(thread, e)
		}

		// Same order as clampFloat: when min exceeds max, any value below min returns min.
		fun clampInt(value: Int, min: Int, max: Int): Int {
				if (value < min) {
						return min
				}
				if (value > max) {
						return max
				}
				return value
		}

		// A null argument does nothing. Only IOException is swallowed; runtime exceptions from
		// close still propagate.
		fun closeQuietly(closeable: Closeable?) {
				if (closeable != null) {
						try {
								closeable.close()
						} catch (e: IOException) {
								// ignored
						}
				}
		}

		fun copyResourceToFile(file: File, resources: Resources, id: Int): Boolean {
				var stream: InputStream? = null
				try {
						// If openRawResource throws, stream stays null and the finally block's
						// closeQuietly accepts that.
						stream = resources.openRawResource(id)
						return copyToFile(file, stream)
				} finally {
						closeQuietly(stream)
				}
		}

		fun copyToFile(file: File, stream: InputStream): Boolean {
				// allowThreadDiskWrites returns the previous policy, which the finally block
				// restores, so the caller's thread is not left with relaxed checks.
				val policy = StrictMode.allowThreadDiskWrites()
				var output: FileOutputStream? = null
				try {
						// The false flag makes the copy replace any existing content instead of
						// appending. The input stream is not closed here; the caller owns it.
						output = FileOutputStream(file, false)
						val buffer = ByteArray(1024)
						while (true) {
								val read = stream.read(buffer)
								if (read == -1) {
										break
								}
								output.write(buffer, 0, read)
						}
						return true
				} catch (e: IOException) {
						Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
						return false
				} finally {
						closeQuietly(output)
						StrictMode.setThreadPolicy(policy)
				}
		}

		/** Returns why [view] is not visible on screen, or null when it is. */
		fun notVisibleReason(view: View): String? {
				// Attachment is tested first, so a detached view reports notAttached whatever its
				// visibility or alpha.
				if (!view.isAttachedToWindow) {
						return "notAttached"
				}
				return when (view.visibility) {
						// Only an alpha of exactly zero counts as hidden, and only this view's own
						// flags are read, not those of its parents.
						View.VISIBLE -> if (view.alpha == 0.0f) "viewAlphaZero" else null
						View.INVISIBLE -> "viewInvisible"
						View.GONE -> "viewGone"
						else -> "viewNotVisible"
				}
		}

		fun postOnExecutor(tag: String, critical: Boolean, runnable: Runnable) {
				// The value read from its b field serves as the report tag, and its c flag chooses
				// between a critical and an ordinary report.
				val logContext = com.google.android.exoplayer2.analytics.b_2(critical, tag)
				val executor: Executor = sharedExecutor()
				try {
						executor.execute { runnable.run() }
				} catch (e: Exception) {
						val logTag = logContext.b as String
						val message = e.localizedMessage ?: "No message provided."
						if (logContext.c) {
								Reporter.reportCritical(logTag, message, e)
						} else {
								Reporter.report(logTag, message, e)
						}
				}
		}

		// Only the children are searched, each through its own findViewById, so a match on the
		// root view itself is not returned. Views that are not ViewGroups always give null.
		fun findViewByIdRecursive(id: Int, view: View?): View? {
				if (view is ViewGroup) {
						val childCount = view.childCount
						for (i in 0 until childCount) {
								val found = view.getChildAt(i).findViewById<View>(id)
								if (found != null) {
										return found
								}
						}
				}
				return null
		}

		/**
		 * Resolves the configured width for the current orientation; -2 when the
		 * resource is neither a dimension nor a fraction.
		 */
		fun resolveDialogWidth(context: Context): Int {
				val displayMetrics = context.resources.displayMetrics
				// A square display counts as landscape, since the test is strict.
				val isPortrait = displayMetrics.widthPixels < displayMetrics.heightPixels
				val value = TypedValue()
				context.resources.getValue(if (isPortrait) 2131166082 else 2131166081, value, true)
				val dimension = when (value.type) {
						TypedValue.TYPE_DIMENSION -> value.getDimension(displayMetrics)
						TypedValue.TYPE_FRACTION -> {
								val widthPixels = displayMetrics.widthPixels
								// The width serves as both base and parent base, so a 50% or 50%p
								// fraction on a 1080-pixel-wide display resolves to 540.
								value.getFraction(widthPixels.toFloat(), widthPixels.toFloat())
						}
						else -> return -2
				}
				// Dimensions are truncated toward zero, not rounded.
				return dimension.toInt()
		}

		@Synchronized
		fun sharedExecutor(): ExecutorService {
				if (scheduledExecutor == null) {
						// Created as a scheduled pool but handed out as a plain ExecutorService.
						scheduledExecutor = Executors.newScheduledThreadPool(threadCount)
				}
				return scheduledExecutor!!
		}

		fun createTempFontFile(context: Context): File? {
				val cacheDir = context.cacheDir ?: return null
				// Names embed the process and thread ids, so threads calling at once do not
				// compete for the same names.
				val prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-"
				for (i in 0 until 100) {
						val file = File(cacheDir, prefix + i)
						try {
								// createNewFile is atomic and returns false for an existing file,
								// so up to 100 suffixes, 0 through 99, are tried before giving up
								// with null.
								if (file.createNewFile()) {
										return file
								}
						} catch (e: IOException) {
								// try the next name
						}
				}
				return null
		}

		fun isFeatureSupported(name: String): Boolean {
				@Suppress("UNCHECKED_CAST")
				val features = Collections.unmodifiableSet(r3.c_2.c) as Collection<r3.d_2>
				val matching = HashSet<r3.d_2>()
				for (feature in features) {
						// An entry matches when its a field equals the name, and several entries
						// may match one name.
						if ((feature as r3.c_2).a == name) {
								matching.add(feature)
						}
				}
				// An unknown name throws instead of returning false, so callers must pass a name
				// that is listed.
				if (matching.isEmpty()) {
						throw RuntimeException("Unknown feature ".plus(name))
				}
				for (feature in matching) {
						val apiFeature = feature as r3.c_2
						// True as soon as any matching entry has a() or b() returning true.
						if (apiFeature.a() || apiFeature.b()) {
								return true
						}
				}
				return false
		}

		}

		abstract fun handleError(error: Throwable)

		abstract fun emit(value: Message)

		/**
		 * Subscribes the observer via [subscribeActual]; failures other than a
		 * NullPointerException are reported through [onError] and rethrown wrapped in a
		 * NullPointerException.
		 *
		 * @param observer the observer to subscribe
		 */

		fun subscribeSafely(observer: Qc.a_2) {
				try {
						// subscribeActual runs inside this guard, so subscribers can expect only
						// NullPointerException or fatal errors from it.
						subscribeActual(observer)
				} catch (ex: NullPointerException) {
						throw ex
				} catch (ex: Throwable) {
						// Fatal errors are rethrown unchanged before reporting. Every other
						// failure reaches onError first and is then rethrown inside a
						// NullPointerException that keeps it as the cause.
						Exceptions.throwIfFatal(ex)
						onError(ex)
						val nex = NullPointerException("Actually not, but can't throw other exceptions due to RS")
						nex.initCause(ex)
						throw nex
				}
		}

		abstract fun subscribeActual(observer: Qc.a_2)

		/**
		 * Returns an operator bound to this source and the given scheduler.
		 *
		 * @param scheduler the scheduler to use.
		 */

		fun observeOn(scheduler: Scheduler): Wc.d_2 {
				// A null scheduler fails here, before the operator is built.
				ObjectHelper.requireNonNull(scheduler, "scheduler is null")
				return Wc.d_2(this, scheduler)
		}

		/** Subscribes and blocks until a value arrives. */
		fun blockingGet(): Any {
				val observer = Vc.a_2(1)
				try {
						// subscribeSafely already reports non-fatal failures through onError and
						// turns them into NullPointerException, which passes straight through;
						// fatal errors are thrown again by throwIfFatal.
						subscribeSafely(Wc.b_2(observer))
				} catch (ex: NullPointerException) {
						throw ex
				} catch (ex: Throwable) {
						Exceptions.throwIfFatal(ex)
						val nex = NullPointerException("subscribeActual failed")
						nex.initCause(ex)
						throw nex
				}
				// A null value from the observer becomes a NoSuchElementException instead of being
				// returned.
				return observer.a() ?: throw NoSuchElementException()
		}
}
