/*
 * Dialog that shows the text passed to newInstance, with a single button that dismisses it.
 */
package com.talrevel.stock

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Explains a billboard section: shows the text given to newInstance with one "知道了" button.
 */
class FocusQuestionDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments, or no content, give an empty message instead of a crash.
        return AlertDialog.Builder(requireContext())
            .setMessage(arguments?.getString(KEY_CONTENT) ?: "")
            .setPositiveButton("知道了") { dialog, _ -> dialog.dismiss() }
            .create()
    }

    companion object {
        private const val KEY_CONTENT = "content"

        /**
         * The text travels in the fragment arguments, so the dialog shows it again when the system
         * recreates the fragment.
         */
        @JvmStatic
        fun newInstance(content: String): FocusQuestionDialogFragment {
            val fragment = FocusQuestionDialogFragment()
            val args = Bundle()
            args.putString(KEY_CONTENT, content)
            fragment.arguments = args
            return fragment
        }
    }
}
