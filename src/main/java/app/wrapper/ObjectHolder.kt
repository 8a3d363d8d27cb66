/*
 * Wraps a single untyped value together with an integer kind, where the constructor decides what
 * the value is: a collection, task, StringBuilder, cache directory, audio attributes, JSON copy,
 * byte buffer or a caller-supplied object. Every interface and helper method casts value to the
 * one type it needs. Reading a ByteBuffer, querying a database, running a JS bundle, routing and
 * menu callbacks therefore each work only on a holder built around that type. Calling a method on
 * a holder of another type throws ClassCastException at the cast. The companion adds a plist
 * cache-file reader and a string hash helper that need no instance.
 */
package app.wrapper

import ad.session.ResultCallback
import app.interop.MultiAdapter
import app.graphics.AudioAttributesApi29
import app.graphics.AudioAttributesApi32
import app.graphics.AudioConfig
import app.hauler.HaulerUtils
import app.settings.EventBuilder
import app.settings.PlayerMode
import app.settings.SettingsEntry
import app.settings.SettingsHolder
import app.shim.BitmapSink
import app.transcode.ResourceTranscoder
import app.transcode.ResourcesResource
import app.platform.AndroidVersion
import load.Options
import engine.Resource
import app.routing.GlobalRouter
import app.routing.RouteController
import app.routing.RouteDescriptor
import app.routing.RouteInfo
import app.cache.ResourceCache
import app.request.Disposable
import app.refs.BitmapConsumer
import app.refs.Reference
import app.refs.Releaser
import app.storage.Transformer
import app.tasks.ResultTask
import app.target.Holders
import app.callbacks.ByteReader
import app.callbacks.Predicate
import app.logging.ReactLogger
import androidx.appcompat.app.H_2
import androidx.appcompat.app.I_2
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.widget.i1_2
import ch.nth.simpleplist.parser.PlistParseException
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import com.facebook.react.bridge.JSBundleLoaderDelegate
import com.facebook.react.runtime.ReactInstance
import id.SqlColumn
import id.SqlColumnSpec
import io.branch.referral.m_2
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.util.Log
import android.widget.ImageView
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject

open class ObjectHolder : JSBundleLoaderDelegate, Disposable, ResourceTranscoder, PlayerMode, MenuPresenter.Callback, BitmapConsumer, Transformer, Predicate<SqlColumn>, Releaser, i1_2, ByteReader {

	/**
	 * Every constructor sets kind, but only toString reads it, for cases 6 and 19.
	 */
	val kind: Int

	/**
	 * Stores value exactly as given with no type check, so kind must match whatever value the
	 * later method calls expect.
	 */
	constructor(value: Any?, pool: Int) {
		this.kind = pool
		this.value = value
	}

	/**
	 * Picks the value from the pool code. For example, 19 gives the StringBuilder used by
	 * appendEntry and toString, and 3 gives the ResultTask used by setException. Any code not
	 * listed gets a CopyOnWriteArraySet, which notifyListeners iterates.
	 */
	constructor(pool: Int) {
		this.kind = pool
		value = when (pool) {
			2 -> null
			3 -> ResultTask<Any>()
			18 -> HashSet<Any>()
			19 -> StringBuilder()
			23 -> ArrayList<Any>()
			else -> CopyOnWriteArraySet<Any>()
		}
	}

	/**
	 * Pool 8 holds a ResourceCache. Any other pool holds a hurl_cache directory under the app
	 * cache dir, or null when context is null.
	 */
	constructor(context: Context?, pool: Int) {
		this.kind = pool
		when (pool) {
			8 -> value = ResourceCache(context)

			else -> {
				if (context != null) {
					val cacheDir = File(context.cacheDir, "hurl_cache")
					this.value = cacheDir
					if (!cacheDir.exists()) {
						// A failed mkdirs is only logged, and value still holds the File.
						if (cacheDir.mkdirs()) {
							HaulerUtils.verbose("disk cache directory '%s' successfully created", "hurl_cache")
						} else {
							HaulerUtils.verbose("failed to create disk cache directory '%s'", "hurl_cache")
						}
					}
				} else {
					this.value = null
				}
			}
		}
	}

	/**
	 * Capture policy is applied only from SDK 29 and spatialization only from SDK 32, so older
	 * devices build attributes without those settings.
	 */
	constructor(config: AudioConfig) {
		kind = 5
		val builder = AudioAttributes.Builder().setContentType(config.contentType).setFlags(config.flags).setUsage(config.usage)
		val sdk = AndroidVersion.sdk
		if (sdk >= 29) {
			AudioAttributesApi29.setCapturePolicy(builder, config.allowedCapturePolicy)
		}
		if (sdk >= 32) {
			AudioAttributesApi32.setSpatializationBehavior(builder, config.spatializationBehavior)
		}
		value = builder.build()
	}

	/**
	 * getKeyIndex forwards to the delegate stored here.
	 */
	constructor(wrapped: SettingsHolder, delegate: PlayerMode) {
		kind = 13
		value = delegate
	}

	/**
	 * Serializing and reparsing gives an independent copy, so takeString and takeDouble removals
	 * never reach the caller's object. If parsing fails, the error is logged and an empty object
	 * is held.
	 */
	constructor(json: JSONObject) {
		kind = 25
		var clone = JSONObject()
		try { clone = JSONObject(json.toString()) } catch (e: JSONException) { m_2.d(e.message) }
		value = clone
	}

	/**
	 * Sets big-endian order on the caller's buffer itself, matching readUnsignedShort, which
	 * combines the high byte first.
	 */
	constructor(buffer: ByteBuffer) {
		kind = 12
		value = buffer
		buffer.order(ByteOrder.BIG_ENDIAN)
	}

	/* Attributes */

	var value: Any? = null

	/**
	 * For kind 6, "abc" becomes "<abc>". For kind 19, the text accumulated by appendEntry is
	 * returned.
	 */
	override fun toString(): String {
		return when (kind) {
			6 -> "<${value as String}>"
			19 -> (value as StringBuilder).toString()
			else -> super.toString()
		}
	}

	/**
	 * Each call adds one line; appendEntry(5, "count") appends "count=5\n".
	 */
	fun appendEntry(data: Any?, text: String) {
		(value as StringBuilder).append("$text=$data").append("\n")
	}

	/**
	 * Runs the string as a raw query with no bind arguments; the caller owns the returned Cursor.
	 */
	override fun apply(sql: Any?): Cursor {
		val query = sql as String
		return (value as SQLiteDatabase).rawQuery(query, null)
	}

	/* BitmapConsumer */

	override fun consumeBitmap(item: Any?) {
		val bitmap = item as Bitmap
		// The bitmap is recycled even if the sink throws, so the sink must not keep using it after
		// accept returns.
		try { (value as BitmapSink).accept(bitmap) } finally { bitmap.recycle() }
	}

	@Throws(EndOfFileException::class)
	override fun readUnsignedShort(): Int {
		// Bytes 0x01 then 0x02 give 258. If only one byte remains, that byte is consumed before
		// the second read throws EndOfFileException.
		return readUnsignedByte().toInt() shl 8 or readUnsignedByte().toInt()
	}

	/* Disposable */

	/** Don't dispose, if a new image has been set. */
	override fun dispose() {
		var noNewerImageLoad = false
		val accessor = Holders.getFor(value as ImageView)
		// The ownership check runs under the accessor's lock so a concurrent new load cannot
		// change the owner between the check and the decision.
		synchronized (accessor) { noNewerImageLoad = this === accessor.owner }
		if (!noNewerImageLoad) return

		Holders.getFor(value as ImageView).release()
	}

	/* MenuPresenter.Callback */

	override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
		// Only the root menu can trigger onMenuOpened, and only while the dispatcher's conditions
		// allow it. The method returns true in every case.
		val dispatcher = value as I_2
		if (subMenu === subMenu.rootMenu && dispatcher.U) {
			val callback = dispatcher.l.callback
			if (callback != null && !dispatcher.f0) {
				callback.onMenuOpened(108, subMenu)
			}
		}
		return true
	}

	override fun onCloseMenu(menu: MenuBuilder, closingAll: Boolean) {
		val dispatcher = value as I_2
		val root = menu.rootMenu
		val subMenuOpen = root !== menu
		// When a submenu closes, the root menu is used, so the lookup finds the panel owning the
		// whole menu tree.
		val target = if (subMenuOpen) root else menu
		val panels = dispatcher.a0
		val panelCount = panels?.size ?: 0
		var panel: H_2? = null
		for (i in 0 until panelCount) {
			val candidate = panels!![i]
			if (candidate != null && candidate.h === target) {
				panel = candidate
				break
			}
		}
		// If no panel matches the menu, the close is ignored.
		if (panel == null) return
		if (subMenuOpen) {
			dispatcher.q(panel.a, panel, root)
			dispatcher.s(panel, true)
		} else {
			dispatcher.s(panel, closingAll)
		}
	}

	/**
	 * Converts the settings entry to its model key before delegating to the held PlayerMode.
	 */
	override fun getKeyIndex(key: Any?): Int = (value as PlayerMode).getKeyIndex((key as SettingsEntry).model.key())

	/** Wraps the result and passes it to every listener. */
	fun notifyListeners(result: Any?) {
		// One adapter wraps the result and is shared by all listeners. CopyOnWriteArraySet
		// iterates a snapshot, so listeners added or removed during the loop do not affect this
		// pass.
		val adapter = MultiAdapter(result)
		val listeners = value as CopyOnWriteArraySet<ResultCallback>
		for (listener in listeners) listener.onResult(adapter)
	}

	/** Applies the routes reported by a controller to the router held by this object. */
	fun onRoutesChanged(controller: RouteController, descriptor: RouteDescriptor?, routes: Collection<*>) {
		val router = value as GlobalRouter
		// A descriptor from the pending controller builds a new RouteInfo with an id that is
		// unique for the pending transfer's provider.
		if (controller === router.pendingController && descriptor != null) {
			val provider = router.pendingTransfer.provider
			val id = descriptor.id
			val uniqueId = router.assignUniqueId(provider, id)
			val route = RouteInfo(provider, id, uniqueId)
			route.applyDescriptor(descriptor)
			if (router.selectedRoute !== route) {
				// After notifying the transfer, the pending controller and transfer are cleared so
				// a later call does not reuse them.
				router.notifyTransfer(router, route, router.pendingController, 3, router.pendingTransfer, routes)
				router.pendingTransfer = null
				router.pendingController = null
				return
			}
		} else if (controller === router.selectedController) {
			if (descriptor != null) {
				router.updateDescriptor(router.selectedRoute, descriptor)
			}
			router.selectedRoute.updateMemberRoutes(routes)
		}
	}

	/* Transcoder */

	/** @param resource - the resource to transcode, if null then so will the response. */
	override fun transcode(resource: Resource?, options: Options?): Resource? {
		val resources = value as Resources
		// Wraps the incoming resource together with the held Resources.
		return if (resource == null) null else ResourcesResource(resources, resource)
	}

	/* Releaser */

	override fun reportFinalized(ref: Reference<*>, stackTrace: Throwable?) {
		val tracker = value as EventBuilder
		val referee = ref.get()
		val field: String = if (referee != null) referee.javaClass.name else "<value is null>"
		// Identity hashes of this holder and the reference are printed in hex. The referent's
		// class name appears when the referent is still reachable.
		ReactLogger.logError(
			"Fresco", "Finalized without closing: %x %x (type = %s).\nStack:\n%s",
			System.identityHashCode(this), System.identityHashCode(ref), field,
			if (stackTrace == null) "" else Log.getStackTraceString(stackTrace),
		)
	}

	override fun onRelease() {
		value as EventBuilder
	}

	/* Reader */

	override fun readBytes(count: Int, bytes: ByteArray): Int {
		val buffer = value as ByteBuffer
		// Copies at most the remaining bytes into the array from index 0. With 3 remaining and
		// count 10, 3 bytes are copied and 3 is returned.
		val amount = min(count, buffer.remaining())
		// An exhausted buffer, or a count of zero, returns -1.
		if (amount == 0) return -1
		buffer.get(bytes, 0, amount)
		return amount
	}

	/* JS bundle delegate */

	override fun loadScriptFromAssets(assetManager: AssetManager, assetURL: String, synchronous: Boolean) {
		// The context's source URL is set before the bundle is loaded.
		val runtime = value as ReactInstance
		runtime.context.setSourceURL(assetURL)
		runtime.loadJSBundleFromAssets(assetManager, assetURL)
	}

	override fun loadScriptFromFile(fileName: String, sourceURL: String, synchronous: Boolean) {
		val runtime = value as ReactInstance
		runtime.context.setSourceURL(sourceURL)
		runtime.loadJSBundleFromFile(fileName, sourceURL)
	}

	override fun loadSplitBundleFromFile(fileName: String, sourceURL: String) {
		(value as ReactInstance).loadJSBundleFromFile(fileName, sourceURL)
	}

	override fun setSourceURLs(deviceURL: String, remoteURL: String) = (value as ReactInstance).context.setSourceURL(deviceURL)

	override fun skip(count: Long): Long {
		val buffer = value as ByteBuffer
		// The skip is clamped to the bytes remaining: with 5 remaining, skip(8) moves 5 and
		// returns 5.
		val amount = min(buffer.remaining().toLong(), count).toInt()
		buffer.position(buffer.position() + amount)
		return amount.toLong()
	}

	@Throws(EndOfFileException::class)
	override fun readUnsignedByte(): Short {
		val buffer = value as ByteBuffer
		if (buffer.remaining() < 1) {
			throw EndOfFileException()
		}
		// Masking keeps values in 0..255, so byte 0xFF reads as 255 instead of -1.
		return (buffer.get().toInt() and 0xff).toShort()
	}

	/* Predicate */

	override fun test(column: SqlColumn): Boolean {
		// Passes only columns that are members of the held set.
		val columns = value as Set<SqlColumn>
		if (columns.contains(column)) {
			column as SqlColumnSpec
			return true
		}
		return false
	}

	/* Listener */

	fun setException(exception: Exception) {
		val listener = value as ResultTask<Any?>
		// All updates happen under the task's lock. A second completion attempt fails the check
		// with IllegalStateException, and no fields change.
		synchronized (listener.lock) {
			check(!listener.completed) { "Cannot set the error on a completed task." }
			listener.completed = true
			listener.exception = exception
			val self = listener.lock as java.lang.Object
			// Wakes threads waiting on the lock before completion listeners run, all while the
			// lock is still held.
			self.notifyAll()
			listener.notifyCompletion()
		}
	}

	/* Storage */

	/** Remove and return the JSON value with the given key. */
	fun takeString(key: String): String? {
		val map = value as JSONObject
		// The key is removed after reading, so a second take of the same key no longer finds it.
		val value = map.optString(key)
		map.remove(key)
		return value
	}

	/** Remove and return the JSON value with the given key. */
	fun takeDouble(key: String): Double? {
		val map = value as JSONObject
		// A missing key gives null, while a key present with a non-numeric value gives NaN from
		// optDouble; both paths remove the key.
		if (map.has(key)) {
			val flag: Double = map.optDouble(key)
			map.remove(key)
			return flag
		}
		return null
	}

	/* Companion */

	companion object {

		/** Reads the given cache file and parses it with the adapter. */
		@JvmStatic
		@Throws(PlistParseException::class, IOException::class)
		fun readCacheFile(file: File?, adapter: MultiAdapter): Any? {
			// A null or missing file fails early with IOException before any stream is opened.
			if (file == null || !file.exists()) throw IOException("file not found")
			HaulerUtils.verbose("reading cache file: %s", file.name)
			val stream = FileInputStream(file)
			val result = try {
				adapter.parsePlist(stream)
			} catch (e: Throwable) {
				// On a parse failure the stream is closed first and then the original error is
				// rethrown. Close errors are ignored on both paths.
				try { stream.close() } catch (closeError: IOException) {}
				throw e
			}
			try { stream.close() } catch (e: IOException) {}
			return result
		}

		/** The shared instance. */
		var SHARED: ObjectHolder? = null

		/** Joins the hash codes of the string's two halves. */
		@JvmStatic
		fun splitHash(url: String): String {
			// For "abcd" the middle is 2, and the hashes of "ab" (3105) and "cd" (3169) join to
			// "31053169". For odd lengths the right half is longer, and negative hashes keep their
			// minus sign.
			val middle = url.length / 2
			val leftPart = url.substring(0, middle).hashCode()
			val rightPart = url.substring(middle).hashCode()
			return leftPart.toString() + rightPart
		}
	}
}
