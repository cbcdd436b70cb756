/*
 * Holds a please-wait ProgressDialog that the back key and outside touches cannot cancel. show and
 * dismiss swallow every exception, so a failure, for example once the window is gone, never
 * reaches the caller.
 */
package app.audio

import android.app.ProgressDialog
import android.content.Context
import app.util2.getStringFromRes
import com.example.newvoicechanger.R

class ProgressController(context: Context) {
    val progressDialog= ProgressDialog(context)
    init {
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setMessage(context.getStringFromRes(R.string.please_wait))
    }
    fun dismiss(){
        try {
            progressDialog.dismiss()
        }catch (e:Exception){

        }
    }
    fun show(){
        try {
            progressDialog.show()
        }catch (e:Exception){

        }
    }
}
