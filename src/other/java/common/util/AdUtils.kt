/*
 * Declares an abstract base whose subclasses must implement dispatch, start and stop, together
 * with a companion of static helpers. Three feature checks keep their first answer in nullable
 * companion fields. Other helpers cover lists and durations, and completeWithStatus turns a Status
 * into a task result or exception. isValidFrame reads a header through an rw0 and checks its
 * fields against an x0_2, using getBlockSize. It stores a derived number in a v0_2 and ends by
 * comparing a table-driven checksum.
 */
package common.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import api.ResolvableException
import api.StatusException
import collections.ArrayAsCollection
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.ads.av
import com.google.android.gms.internal.ads.l01
import com.google.android.gms.internal.ads.mt0
import com.google.android.gms.internal.ads.pq0
import com.google.android.gms.internal.ads.rw0
import com.google.android.gms.internal.ads.v0_2
import com.google.android.gms.internal.ads.x0_2
import config.ConfigParams
import factory.DerivedFactory
import factory.DispatchTarget
import feature.ApiFeature
import future.ListenableTask
import java.util.ArrayList
import java.util.Collections
import kotlin.collections.EmptyList
import kotlin.collections.builders.ListBuilder
import kotlin.time.DurationUnit
import tasks.TaskCompletion

abstract class AdUtils {

    abstract fun dispatch(target: DispatchTarget, value: Any?)

    abstract fun start()

    abstract fun stop()

    /**
     * The setup hooks default to doing nothing, so a subclass overrides only those it needs.
     */
    open fun onSetup(params: SetupParams) {}

    open fun onConfigured(params: ConfigParams) {}

    open fun onReady(value: Any?) {}

    /**
     * Both factories receive this instance; the primary passes 1 and the secondary passes 0 as the
     * second argument.
     */
    open fun createPrimaryFactory(): DerivedFactory = DerivedFactory(this, 1)

    open fun createSecondaryFactory(): DerivedFactory = DerivedFactory(this, 0)

    companion object {
        // These nullable caches stay null until their check first runs, then keep that answer for
        // every later call, whatever Context is passed.
        @JvmField
        var watchFeatureCache: Boolean? = null
        @JvmField
        var cnFeatureCache: Boolean? = null
        @JvmField
        var servicesUpdaterCache: Boolean? = null
        @JvmField
        var unusedFlagF: Boolean? = null
        @JvmField
        var unusedFlagG: Boolean? = null
        @JvmField
        var unusedFlagH: Boolean? = null

        @JvmField
        val additionalVideoCsiParam = ApiFeature("additional_video_csi", 1L)
        // An array holding just additionalVideoCsiParam.
        @JvmField
        val additionalVideoCsiParams = arrayOf(additionalVideoCsiParam)

        // Throws IllegalStateException when builder.E is set. Otherwise it calls n() and sets D to
        // true, then returns the builder itself when C is positive or the shared ListBuilder.G
        // when C is zero or less.
        @JvmStatic
        fun buildList(builder: ListBuilder<Any?>): ListBuilder<*> {
            if (builder.E != null) {
                throw IllegalStateException()
            }
            builder.n()
            builder.D = true
            return if (builder.C > 0) builder else ListBuilder.G
        }

        @JvmStatic
        fun Long.convert(sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
            targetUnit.A.convert(this, sourceUnit.A)

        @JvmStatic
        fun Long.convertCopy(sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
            targetUnit.A.convert(this, sourceUnit.A)

        // Gives -1 for an empty list, so a loop from 0 to lastIndex runs zero times.
        @JvmStatic
        val List<*>.lastIndex: Int
            get() = size - 1

        @JvmStatic
        fun hasServicesUpdater(context: Context): Boolean {
            // Both features must be present; if either is missing, the cached answer is false.
            if (servicesUpdaterCache == null) {
                val packageManager = context.packageManager
                servicesUpdaterCache =
                    packageManager.hasSystemFeature("com.google.android.feature.services_updater") && packageManager.hasSystemFeature(
                        "cn.google.services"
                    )
            }
            return servicesUpdaterCache!!
        }

        @JvmStatic
        fun shouldUseLegacyImageLoading(context: Context): Boolean {
            val packageManager: PackageManager = context.packageManager
            if (watchFeatureCache == null) {
                watchFeatureCache = packageManager.hasSystemFeature("android.hardware.type.watch")
            }
            // On a watch below API 24 the answer is always true. Every other device needs the
            // cn.google feature, and then either d_2.o() false or d_2.p() true.
            return if (!watchFeatureCache!! || Build.VERSION.SDK_INT >= 24) {
                hasCnFeature(context) && (!com.bumptech.glide.d_2.o() || com.bumptech.glide.d_2.p())
            } else {
                true
            }
        }

        @JvmStatic
        fun singletonListOf(o: Any?): List<Any?> = Collections.singletonList(o)

        @JvmStatic
        fun listOf(vararg elements: Any?): List<Any?> {
            // With elements it returns a list backed by the given array, not a copy; with none it
            // returns the shared EmptyList.
            return if (elements.size > 0) elements.asList() else EmptyList
        }

        @JvmStatic
        fun arrayListOf(vararg elements: Any?): ArrayList<Any?> {
            return if (elements.isEmpty()) ArrayList() else ArrayList(ArrayAsCollection(elements, true))
        }

        @JvmStatic
        fun completeWithStatus(status: Status, result: Any?, completion: TaskCompletion) {
            // A non-positive status code counts as success.
            if (status.A <= 0) {
                completion.setResult(result)
                return
            }
            // A failed status with a non-null C becomes a ResolvableException, otherwise a
            // StatusException, and either one is built from the status.
            completion.setException(if (status.C != null) ResolvableException(status) else StatusException(status))
        }

        /** Throws when an index overflows. */
        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

        // Maps a block-size code to a block size; -1 for other codes.
        @JvmStatic
        fun getBlockSize(code: Int, data: rw0) = when (code) {
                1 -> 192
                // Codes 2 to 5 double 576 per step: 2 gives 576, 3 gives 1152 and 5 gives 4608.
                4,
                5,
                2,
                3 -> 576 shl code - 2
                // Codes 6 and 7 use data.v() or data.z() plus one, while codes 8 to 15 give 256
                // shl (code - 8), so 8 gives 256 and 15 gives 32768.
                6 -> data.v() + 1
                7 -> data.z() + 1
                in 8..15 -> 256 shl code - 8
                else -> -1
            }

        @JvmStatic
        fun logEvent(task: ListenableTask, message: String?) {
            mt0.n2(task, pq0(message, 6), av.f)
        }

        /** Returns whether the device has the cn.google system feature. */
        @JvmStatic
        fun hasCnFeature(context: Context): Boolean {
            if (cnFeatureCache == null) {
                val packageManager = context.packageManager
                cnFeatureCache = packageManager.hasSystemFeature("cn.google")
            }
            return cnFeatureCache!!
        }

        @JvmStatic
        fun parseTimestamp(data: rw0, position: Int, expectedId: Int): Long {
            data.i(position)
            // Every failure path returns the same value, -9223372036854775807L.
            if (data.n() < 5) {
                return -9223372036854775807L
            }
            val header = data.q()
            // Bit 0x800000 must be clear, bits 8 to 20 must equal expectedId, and bit 0x20 must be
            // set; with expectedId 0x100, a header of 0x010030 passes.
            if (header and 0x800000 == 0 && ((header shr 8) and 0x1FFF) == expectedId && (header and 0x20) != 0) {
                if (data.v() >= 7 && data.n() >= 7) {
                    // Only when bit 0x10 of data.v() is set does data.e fill the six bytes.
                    if (data.v() and 0x10 == 16) {
                        val bytes = ByteArray(6)
                        data.e(bytes, 0, 6)
                        // Joins 33 bits: four whole bytes and the top bit of the fifth.
                        val first: Long = bytes[0].toLong() and 0xFF
                        val second: Long = bytes[1].toLong() and 0xFF
                        val third: Long = bytes[2].toLong() and 0xFF
                        val fourth: Long = bytes[3].toLong() and 0xFF
                        val lowBit: Long = (bytes[4].toLong() and 0xFF) shr 7
                        // For example, bytes 0x00, 0x00, 0x00, 0x01, 0x80 give (1 shl 1) or 1 = 3.
                        return first shl 25 or
                                (second shl 17) or
                                (third shl 9) or (fourth shl 1) or lowBit
                    }

                }
            }
            return -9223372036854775807L
        }

        // Checks the header fields against the expected values and the trailing checksum byte.
        @JvmStatic
        fun isValidFrame(data: rw0, info: x0_2, marker: Int, holder: v0_2): Boolean {
            // start is taken before the calls below, so the checksum loop begins at this position.
            val start: Int = data.b
            val header: Long = data.D()
            val syncBits: Long = header ushr 16
            // Because variable is the low bit of syncBits, the marker passed in also decides
            // whether number is scaled below.
            if (syncBits != marker.toLong()) {
                return false
            }
            val variable: Boolean = (syncBits and 1) == 1L
            // Below the marker the header holds four-bit block-size (bits 12-15), rate (8-11) and
            // channel (4-7) codes, a three-bit size code (1-3) and a reserved bit 0.
            val blockSizeCode: Int = (header ushr 12).toInt() and 0xf
            val rateCode: Int = (header ushr 8).toInt() and 0xf
            val channelCode: Int = (header ushr 4).toInt() and 0xf
            val reservedBit: Int = (header and 1).toInt()
            // Codes 0 to 7 must equal info.g minus one, codes 8 to 10 pass only when info.g is 2,
            // and 11 to 15 always fail. With info.g of 2, codes 1 and 9 pass and 12 fails.
            val channelsMatch = if (channelCode <= 7) {
                channelCode == info.g - 1
            } else {
                channelCode <= 10 && info.g == 2
            }
            if (!channelsMatch) {
                return false
            }
            val sizeCode = (header ushr 1).toInt() and 7
            // A size code of 0 skips the comparison with info.i, while a set reserved bit rejects
            // the frame.
            if (sizeCode != 0 && sizeCode != info.i || reservedBit == 1) {
                return false
            }
            val number: Long
            try {
                number = data.F()
            } catch (exception: NumberFormatException) {
                return false
            }
            // When variable is false, number is multiplied by info.b, so 10 with info.b of 4096
            // stores 40960; otherwise number is stored unchanged.
            holder.a = if (!variable) number * info.b else number
            val blockSize = getBlockSize(blockSizeCode, data)
            // -1 marks a code getBlockSize does not map, and sizes above info.b fail too.
            if (blockSize == -1 || blockSize > info.b) {
                return false
            }
            // Rate code 0 skips the check and 1 to 11 must equal info.f. Code 12 compares data.v()
            // times 1000 with info.e, 13 and 14 compare data.z() (times 10 for 14) with it, and 15
            // fails. For example, code 12 with data.v() of 44 matches only an info.e of 44000.
            if (rateCode != 0) {
                if (rateCode <= 11) {
                    if (rateCode != info.f) {
                        return false
                    }
                } else {
                    val sampleRate = info.e
                    if (rateCode == 12) {
                        if (data.v() * 1000 != sampleRate) {
                            return false
                        }
                    } else {
                        if (rateCode > 14) {
                            return false
                        }
                        val value = data.z()
                        if ((if (rateCode == 14) value * 10 else value) != sampleRate) {
                            return false
                        }
                    }
                }
            }
            // The loop starts crc at 0 and folds each byte from start up to end - 2 through l01.l,
            // so the byte just before end stays out of the sum.
            val checksum: Int = data.v()
            val end: Int = data.b
            val bytes: ByteArray = data.a
            var crc = 0
            var index = start
            while (index < end - 1) {
                crc = l01.l[crc xor (bytes[index].toInt() and 0xff)]
                index++
            }
            return checksum == crc
        }
    }
}
