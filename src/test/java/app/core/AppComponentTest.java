/*
 * Checks that the running application wires its shared singletons together. The global component's
 * image loader must be the ImageLoader singleton, using the common strategy. The data holder's
 * empty tip must come from resources, and the network manager must share the app's repository
 * component. It then checks that the event bus helper delivers a posted string to a registered
 * subscriber and stops delivering after unregister.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.basicres.util.ComponentFactory;
import cn.alnora.appboot.commonsdk.config.CommonImageLoaderStrategy;
import cn.alnora.basicres.R;
import cn.alnora.ugoal.App;
import event.bus.EventBusHelper;
import image.data.DataHolder;
import image.loader.ImageLoader;
import network.app.NetworkManager;

/** The running app owns its AppDelegate, global component and event bus helper. */
@RunWith(RobolectricTestRunner.class)
public class AppComponentTest {

    public static class Subscriber {
        String received;

        @Subscribe
        public void on(String event) {
            received = event;
        }
    }

    @Test
    public void runningAppServesImageLoaderDataHolderAndEventBus() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(ComponentFactory.getGlobalComponent(app).getImageLoader(), ImageLoader.getInstance());
        assertTrue(ImageLoader.getInstance().getStrategy() instanceof CommonImageLoaderStrategy);
        assertEquals(app.getString(R.string.base_empty_data_tip),
                DataHolder.getInstance().getComponent().getEmptyConfig().getEmptyTip());
        // The network manager and the app must hold the very same repository component, not two
        // equal ones.
        assertSame(NetworkManager.getInstance().getComponent(), app.getRepositoryComponent());

        Subscriber subscriber = new Subscriber();
        EventBusHelper.getInstance().register(subscriber);
        EventBusHelper.getInstance().register(new Object()); // no @Subscribe method: not registered, no error
        EventBusHelper.getInstance().post("hello");
        EventBusHelper.getInstance().unregister(subscriber);
        // This post comes after unregister, so received must stay hello. If unregister had no
        // effect, the assertion would see ignored.
        EventBusHelper.getInstance().post("ignored");
        assertEquals("hello", subscriber.received);
    }
}
