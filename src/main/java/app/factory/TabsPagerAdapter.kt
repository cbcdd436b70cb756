/*
 * Supplies two fixed tabs to a pager, with titles and fragments chosen by kind. Kind 0 gives
 * SavedFilesFragment and SavedMusicFragment, kind 1 gives EffectsFragment and
 * AmbientSoundsFragment, and kind 2 or any other value gives ImportFilesFragment and
 * GridMediaFragment. Every kind except 1 shares the same two titles.
 */
package app.factory

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.ambient.AmbientSoundsFragment
import app.ambient.EffectsFragment
import imports.GridMediaFragment
import imports.ImportFilesFragment
import app.savedfiles.SavedFilesFragment
import app.savedfiles.SavedMusicFragment
import com.example.newvoicechanger.R

class TabsPagerAdapter(private val context: Context, fm: FragmentManager, private val kind: Int) : FragmentPagerAdapter(fm) {
    private val titleIds: Array<Int>

    init {
         titleIds = when(kind){
            0 -> arrayOf(R.string.files1,R.string.music)
            1 -> arrayOf(R.string.effects,R.string.ambient)
            2 -> arrayOf(R.string.files1,R.string.music)
            else -> arrayOf(R.string.files1,R.string.music)
        }
    }

    /**
     * Position 0 returns the first fragment and every other position the second; each call creates
     * a new fragment instance.
     */
    override fun getItem(position: Int): Fragment {
        return when (kind) {
            0 -> if (position == 0) SavedFilesFragment() else SavedMusicFragment()
            1 -> if (position == 0) EffectsFragment() else AmbientSoundsFragment()
            2 -> if (position == 0) ImportFilesFragment() else GridMediaFragment()
            else -> if (position == 0) ImportFilesFragment() else GridMediaFragment()
        }
    }

    override fun getCount(): Int = 2

    /**
     * position indexes titleIds directly, which has two entries to match getCount.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        // Return a CharSequence, even though getString returns a String
        return context.resources.getString(titleIds[position])
    }
}
