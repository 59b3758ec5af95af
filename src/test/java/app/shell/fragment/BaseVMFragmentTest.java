/*
 * Attaches a minimal BaseVMFragment subclass to a real activity. After the transaction commits, it
 * checks that the view was inflated from getLayoutId and that the view model is the one held by
 * the fragment's own ViewModelProvider.
 */
package app.shell.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.alnora.ugoal.repository.MainRepository;
import cn.alnora.ugoal.viewmodel.MainViewModel;

/** A fragment on BaseVMFragment gets its view model (made with its repository) and its layout. */
@RunWith(RobolectricTestRunner.class)
public class BaseVMFragmentTest {

    /**
     * Uses a platform list-item layout so the test needs no layout of its own. That layout
     * contains the text1 TextView the test looks up.
     */
    public static class Page extends BaseVMFragment<MainViewModel, MainRepository> {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        MainViewModel model() {
            return getViewModel();
        }
    }

    @Test
    public void fragmentMakesItsViewModelAndView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow runs the fragment through creation synchronously, so its view and view model
        // exist on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertNotNull(page.getView().findViewById(android.R.id.text1));
        assertTrue(page.model() instanceof MainViewModel);
        // the same instance the fragment's ViewModelProvider keeps
        assertSame(page.model(), new ViewModelProvider(page).get(MainViewModel.class));
    }
}
