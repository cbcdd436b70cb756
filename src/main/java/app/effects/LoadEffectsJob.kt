/*
 * Does the asset read and JSON parse that InitAudioEngineJob waits for on the IO dispatcher. The
 * asset is read whole as a JSON array and turned into EffectInfo entries in array order. The
 * parsed list always goes into resultRef; only a non-empty list is also stored in the
 * AdSessionManager singleton and copied into the activity's shared list. An IOException or
 * JSONException yields an empty list.
 */
package app.effects

import android.content.Context
import app.session.AdSessionManager
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList

/**
 * Reads the effect presets from the "effects.dat" asset and publishes them to [ApplyEffectsActivity.effects].
 */
class LoadEffectsJob(val activity: ApplyEffectsActivity, val resultRef: Ref.ObjectRef<ArrayList<EffectInfo>>) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // An IOException while opening or reading gives null text, handled below like an empty
        // file.
        val text: String? = try {
            val context: Context = activity
            val buffer = BufferedReader(InputStreamReader(context.assets.open("effects.dat")))
            val sb = StringBuilder()
            // use closes the reader, and the asset stream under it, even if readLine throws.
            buffer.use {
                while (true) {
                    val line = buffer.readLine()
                    if (line == null) break
                    sb.append(line)
                    sb.append("\n")
                }
            }
            sb.toString()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        val effects: ArrayList<EffectInfo> = if (text != null && text != "") {
            try {
                val jArr = JSONArray(text)
                val len = jArr.length()
                val parsed = ArrayList<EffectInfo>()
                for (x in 0 until len) {
                    val obj: JSONObject = jArr.getJSONObject(x)
                    // The id is read and discarded, but a missing id throws JSONException, which
                    // drops every entry parsed so far.
                    obj.getString("id")
                    // pitch and rate are required integers; pitch 5 and rate 120 give pitch 5,
                    // basePitch 5 and rate 120.0f.
                    val p: Int = obj.getInt("pitch")
                    val r: Int = obj.getInt("rate")
                    val f: Boolean = obj.getBoolean("flanger")
                    // Absent reverse or echo gives false; a present non-boolean value throws
                    // JSONException.
                    val ivr: Boolean = obj.opt("reverse") != null && obj.getBoolean("reverse")
                    val e: Boolean = obj.opt("echo") != null && obj.getBoolean("echo")
                    val raterate = r.toFloat()
                    val ef = EffectInfo()
                    ef.offset = 0f
                    ef.pitch = p
                    ef.basePitch = p
                    ef.rate = raterate
                    ef.flanger = f
                    ef.reverse = ivr
                    ef.echo = e
                    // Added before reverb and eq are read; a failure there still discards the
                    // whole list through the catch.
                    parsed.add(ef)
                    // reverb must exist. An empty array leaves ef.reverb as EffectInfo sets it; a
                    // non-empty one needs at least four numbers or getDouble throws, and extra
                    // values are ignored.
                    val arr = obj.getJSONArray("reverb")

                    if (arr.length() > 0) {
                        val params = FloatArray(4)
                        for (i in 0..3) {
                            params[i] = arr.getDouble(i).toFloat()
                        }
                        ef.reverb = params
                    }

                    // eq is optional; when present and non-empty it needs at least three numbers,
                    // and only the first three are used.
                    if (obj.opt("eq") != null) {
                        val eq = obj.getJSONArray("eq")
                        if (eq.length() > 0) {
                            val paramsEq = FloatArray(3)
                            for (i in 0..2) paramsEq[i] = eq.getDouble(i).toFloat()
                            ef.eq = paramsEq
                        }
                    }
                }
                parsed
            } catch (e2: JSONException) {
                e2.printStackTrace()
                ArrayList()
            }
        } else {
            ArrayList()
        }

        resultRef.element = effects
        if (effects.size != 0) {
            // Only a non-empty result replaces shared data, so a failed load keeps presets from
            // any earlier load.
            AdSessionManager.getInstance().effects = resultRef.element
            val effectsList = ApplyEffectsActivity.effects
            // Emptying before addAll leaves the list's contents equal to the singleton's list.
            effectsList.clear()
            effectsList.removeAll(effectsList.toList())
            effectsList.addAll(AdSessionManager.getInstance().effects)
        }
    }
}
