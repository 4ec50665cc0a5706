// Stand-in for Fragmentation's SupportActivity: root fragments added, shown and hidden through the FragmentManager, back press handed to fragments first.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Offers only root loading, show/hide, lookup and back handling; the library's activity also
 * starts and pops fragments with animations.
 */
public class SupportActivity extends AppCompatActivity {

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment fragment = toFragments[i];
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    public void showHideFragment(SupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        if (showFragment == hideFragment) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(showFragment);
        if (hideFragment != null) {
            ft.hide(hideFragment);
        } else {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment != showFragment && fragment.getId() == showFragment.getId()) ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    @Override
    public void onBackPressed() {
        if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            super.onBackPressed();
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && fragment.isResumed() && !fragment.isHidden()
                    && ((SupportFragment) fragment).onBackPressedSupport()) return;
        }
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
