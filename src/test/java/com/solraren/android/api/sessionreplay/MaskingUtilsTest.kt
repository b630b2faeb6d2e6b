/*
 * Checks three helpers of the sessionreplay package against Robolectric views: dialog masking
 * through a view supplier, a depth-first search by id entry name, and reflective reading of a
 * private field.
 */
package com.solraren.android.api.sessionreplay

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MaskingUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun logs() = ShadowLog.getLogsForTag("Solraren").map { it.msg }

    private fun view(id: Int) = View(context).apply { this.id = id }

    @Test
    fun applyMaskToDialogMasksOrUnmasksTheNonNullViews() {
        val first = View(context)
        val second = View(context)
        // Each call logs its name through collectApiCall first, then masks or unmasks each
        // non-null view in array order; an array of only nulls still logs the call.
        applyMaskToDialog("maskDialog", true) { arrayOf(first, null, second) }
        applyMaskToDialog("unmaskDialog", false) { arrayOf(null, first) }
        applyMaskToDialog("emptyDialog", true) { arrayOf(null) }
        assertEquals(
            listOf(
                "collectApiCall: maskDialog", "mask view: $first", "mask view: $second",
                "collectApiCall: unmaskDialog", "unMask view: $first",
                "collectApiCall: emptyDialog"
            ),
            logs()
        )
    }

    @Test
    fun findViewByNamedIdChecksAViewBeforeItsChildrenAndReturnsTheFirstMatch() {
        // The tree is content holding a plain view, list (which holds the first text1), a second
        // text1 and a second content, in that order.
        val parent = FrameLayout(context).apply { id = android.R.id.content }
        val nested = LinearLayout(context).apply { id = android.R.id.list }
        val firstMatch = view(android.R.id.text1)
        nested.addView(firstMatch)
        parent.addView(View(context))
        parent.addView(nested)
        parent.addView(view(android.R.id.text1))
        parent.addView(view(android.R.id.content))

        // The parent's own id is checked before its children, so content finds the parent. text1
        // finds the copy inside list because it comes earlier in depth-first order.
        assertSame(parent, parent.findViewByNamedId("content"))
        assertSame(firstMatch, parent.findViewByNamedId("text1"))
        assertNull(parent.findViewByNamedId("text2"))
    }

    open class Base {
        private val inherited = "base"
    }

    class Derived : Base() {
        private val secret = "value"
    }

    @Test
    fun getPrivateFieldReadsOnlyTheRuntimeClassOwnFields() {
        val derived = Derived()
        assertEquals("value", derived.getPrivateField("secret"))
        assertNull(derived.getPrivateField("missing"))
        // Only fields declared on the runtime class are read, so Base's private field and an
        // unknown name both give null.
        assertNull(derived.getPrivateField("inherited"))
    }
}
