// Stand-in for the host framework's AeFragmentActivity, which is not available here: a plain
// androidx FragmentActivity that the SDK's activities extend.
package tv.athena.platform.components

import androidx.fragment.app.FragmentActivity

open class AeFragmentActivity : FragmentActivity()
