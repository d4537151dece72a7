/*
 * Base activity that puts platform fragments into the container given by getContainerId and routes
 * the back key through them. Every add and replace helper ends in turnToFragment, which builds and
 * commits one transaction, optionally recorded on the back stack under the fragment's class name.
 * onBackPressed first offers the key to visible fragments that implement BackPressListener, then
 * pops the back stack and finishes the activity when one entry is left. mStateSaved follows the
 * lifecycle: it is set after onSaveInstanceState and onStop and cleared in onStart and onResume.
 * Once it is set, key presses and the default back handling are suppressed.
 */
package cn.norvavio.yun.meetingbase.common.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public abstract class BaseActivityWithFragments extends AppCompatActivity {
    /**
     * True between onSaveInstanceState or onStop and the next onStart or onResume.
     */
    private boolean mStateSaved = false;

    /**
     * Stays null until onCreate, and turnToFragment drops requests while it is null.
     */
    public FragmentManager fragmentManager;

    /**
     * add fragment
     *
     * @param backStack whether Add to rollback stack
     */

    public void addFragment(Fragment fragment, boolean backStack) {
        turnToFragment(2, fragment, backStack);
    }


    public void addFragment(Fragment fragment, String tag, boolean backStack) {
        turnToFragment(2, fragment, tag, backStack);
    }

    public void addFragmentWithoutAddToBackStack(Fragment fragment) {
        addFragment(fragment, false);
    }

    public void addFragmentWithoutAddToBackStack(Fragment fragment, String tag) {
        addFragment(fragment, tag, false);
    }

    public abstract int getContainerId();

    @Override
    public void onBackPressed() {
        FragmentManager fm = getFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // The first visible listener that returns true consumes the press, and the rest are not
        // asked.
        for (Fragment fragment : fragments) {
            if (null != fragment && fragment instanceof BackPressListener &&
                    fragment.isVisible() && ((BackPressListener) fragment)
                    .onFragmentBackPressed()) {
                return;
            }
        }
        if (!isBackByStack()) {
            super.onBackPressed();
            return;
        }
        // With 3 entries one is popped, leaving 2; with 1 entry the activity finishes instead of
        // emptying the container; with 0 entries the default handling runs unless state was saved.
        int count = fm.getBackStackEntryCount();
        if (count > 1) {
            fm.popBackStack();
        } else if (count == 1) {
            finish();
        } else {
            if (!mStateSaved) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Whether back key control fragment rollback is supported.
     *
     **/
    public boolean isBackByStack() {
        // Subclasses return false to send the back key straight to the default handling after the
        // fragment listeners.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getFragmentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After state is saved, every key is swallowed by returning true.
        if (!mStateSaved) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reset the saved state flag when the activity becomes active again
     */
    @Override
    public void onResume() {
        super.onResume();
        mStateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mStateSaved = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        mStateSaved = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mStateSaved = true;
    }

    /**
     * Remove the corresponding fragment
     */
    public void popBackStack() {
        // Follows the same rule as onBackPressed but does nothing when the stack is empty. It
        // reads the field, so it needs onCreate to have run.
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 1) {
            fragmentManager.popBackStack();
        } else if (count == 1) {
            finish();
        }
    }

    /**
     * replace fragment
     *
     * @param backstack whether Add to rollback stack
     */
    public void replaceFragment(Fragment fragment, boolean backstack) {
        turnToFragment(1, fragment, backstack);
    }

    public void replaceFragment(Fragment fragment, String tag, boolean backstack) {
        turnToFragment(1, fragment, tag, backstack);
    }

    public void replaceFragmentWithoutAddToBackStack(Fragment fragment) {
        replaceFragment(fragment, false);
    }

    public void replaceFragmentWithoutAddToBackStack(Fragment fragment, String tag) {
        replaceFragment(fragment, tag, false);
    }

    public void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // runOnUiThread runs inline on the UI thread and posts from any other thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivityWithFragments.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void turnToFragment(int replaceOrAdd, Fragment fragment, boolean backstack) {
        turnToFragment(replaceOrAdd, fragment, null, backstack);
    }

    /**
     * Switching to a specific fragment
     *
     * @param replaceOrAdd 1:replace; any other value:add
     */
    public void turnToFragment(int replaceOrAdd, Fragment fragment, String tag, boolean backstack) {
        // Before onCreate there is no manager, and the request is ignored.
        if (fragmentManager == null)
            return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (backstack) {
            // Popping this entry reverses the whole transaction, add or replace.
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
        }
        if (replaceOrAdd == 1) {
            fragmentTransaction.replace(getContainerId(), fragment, tag);
        } else {
            fragmentTransaction.add(getContainerId(), fragment, tag);
        }
        // commit applies the transaction asynchronously and throws IllegalStateException if called
        // after the activity's state was saved.
        fragmentTransaction.commit();
    }

    /**
     * Returning true tells the activity that the fragment handled the back press.
     */
    public interface BackPressListener {
        boolean onFragmentBackPressed();
    }
}
