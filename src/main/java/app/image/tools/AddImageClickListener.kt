/*
 * Handles a list item's add-image click. It logs the event and, when the item's context is an
 * Activity, starts the crop-image screen with request code 100201. A missing handler activity is
 * reported as a toast, and any other exception goes through showError.
 */
package app.image.tools

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import com.dalrerio.scanner.activities.CropImageActivity2
import com.smart.ocr.text.scanner.R
import app.ocr.adapter.ListItem
import lib.app.commons.extensions.showError
import lib.app.commons.extensions.showToast

internal class AddImageClickListener(private val owner: ListItem<*, *>) : View.OnClickListener {
    override fun onClick(view: View?) {

        UiEventLogger.logUiEvent("item_act_add_image", "click")

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "image/*"
        try {
            (owner.context as? Activity)?.let {
                CropImageActivity2.start(it, null, 100201)
            }
        } catch (e: ActivityNotFoundException) {
            owner.context.showToast(R.string.no_app_found)
        } catch (e: Exception) {
            owner.context.showError(e)
        }
    }
}
