/*
 * Non-cancelable text-input dialog with OK and Cancel buttons. OK reads the typed text, passes it
 * to the onOK callback and then dismisses the dialog. Cancel only dismisses. Subclasses can
 * override the protected onOK and onCancel to change either path.
 */
package black.wallpapers.hd.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import black.wallpapers.hd.R

open class BaseInputDialogFragment : DialogFragment() {
  var onOK: ((String) -> Unit)? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
    // Back presses and outside touches won't close the dialog, so only the two buttons can end it.
    isCancelable = false
    return inflater.inflate(R.layout.dialog_input, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<Button>(R.id.btnCancel).setSafeOnClickListener {
      onCancel()
    }

    requireView().findViewById<Button>(R.id.btnOK).setSafeOnClickListener {
      onOK()
    }
  }

  protected open fun onOK() {
    val text = requireView().findViewById<TextView>(R.id.editText).text.toString()
    // The callback runs before dismiss, while the view still exists. If no callback is set, OK
    // just closes the dialog.
    onOK?.let { it(text) }
    dismiss()
  }

  protected open fun onCancel() {
    dismiss()
  }

  override fun onDismiss(dialog: DialogInterface) {

  }
}
