/*
 * Asks the stub API server through the app's request classes and checks the replies: device
 * registration, video lists sorted and paged, subcategory and search filters, and the channel and
 * app lists. Each request object supplies its URL and parameter map; post sends them with
 * VolleyRequests.SetPost, waits on Host.runUntil for the observer to receive the body, and parses
 * it with Gson into the given response type.
 */
package com.renbevo.base.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbevo.base.ApiServerRule;
import com.renbevo.base.response.Response_Channel;
import com.renbevo.base.response.Response_DataBase;
import com.renbevo.base.response.Response_GCM;
import com.renbevo.base.response.Response_Thumb;
import com.renbevo.base.response.Response_YoutubeList;
import com.renbevo.base.volley.ResultObservable;
import com.renbevo.base.volley.VolleyRequests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observer;

import launcher.Host;

/** The stub API server's endpoints, asked through the app's request classes and SetPost. */
@RunWith(RobolectricTestRunner.class)
public class ApiEndpointsTest {
    /**
     * Gives each test its own stub server behind the proxy setting and lets it read the server's
     * devices map.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private <T> T post(String url, Map<String, String> params, Class<T> type) throws InterruptedException {
        final String[] result = {null};
        // The observer keeps the result text from the ResultObservable; a request that never gets
        // a non-null result makes runUntil return false and the test fail.
        new VolleyRequests().SetPost((Observer) (o, arg) -> result[0] = ((ResultObservable) o).getResult(), "tag", url, params);
        assertTrue(Host.runUntil(() -> result[0] != null));
        return new Gson().fromJson(result[0], type);
    }

    private Response_YoutubeList list(String order, String page) throws InterruptedException {
        YoutubeListRequest request = new YoutubeListRequest(RuntimeEnvironment.getApplication());
        request.setOrder(order);
        request.setPage(page);
        return post(request.getUrl(), request.GetParams(), Response_YoutubeList.class);
    }

    private Response_YoutubeList search(String type, String search, String page) throws InterruptedException {
        YoutubeSearchRequest request = new YoutubeSearchRequest(RuntimeEnvironment.getApplication());
        request.setType(type);
        request.setSearch(search);
        // Order is fixed to Pdate so only type, search and page vary.
        request.setOrder("Pdate");
        request.setPage(page);
        return post(request.getUrl(), request.GetParams(), Response_YoutubeList.class);
    }

    @Test
    public void gcmInsertRegistersEachDeviceAndAnswersTheBanner() throws Exception {
        GcmInsertRequest request = new GcmInsertRequest(RuntimeEnvironment.getApplication());
        for (String device : new String[]{"phone-a", "phone-b"}) {
            request.setDidx(device);
            request.setRegidx("token-" + device);
            // Each reply carries status and banner fields, and the server records the token under
            // the device id at index 0.
            Response_GCM reply = post(request.getUrl(), request.GetParams(), Response_GCM.class);
            assertEquals("SUCESS", reply.getStatus());
            assertEquals("http://203.0.113.10/event/hanfood.html", reply.getBanner());
            assertEquals("http://203.0.113.10/img/banner_hanfood.png", reply.getBanner_img());
            assertEquals("token-" + device, api.server.devices.get(device)[0]);
        }
        // A missing regidx is refused with FAIL and nothing is stored, so the map still holds two
        // devices.
        request.setRegidx(null);
        request.setDidx("phone-c");
        assertEquals("FAIL", post(request.getUrl(), request.GetParams(), Response_GCM.class).getStatus());
        assertEquals(2, api.server.devices.size());
    }

    @Test
    public void videoListsAreFilteredSortedAndPaged() throws Exception {
        ArrayList<Response_DataBase> popular = list("Pview", "0").getList();
        assertEquals(10, popular.size());
        for (int i = 1; i < popular.size(); i++) {
            // Views are compared as numbers, so a text ordering that put 9 above 100 would fail.
            assertTrue(Long.parseLong(popular.get(i - 1).getPview()) >= Long.parseLong(popular.get(i).getPview()));
        }
        // Pages count from 0 with ten rows each; page 3 holds the last six, newest first, and page
        // 4 is refused.
        ArrayList<Response_DataBase> lastPage = list("Pdate", "3").getList();
        assertEquals(6, lastPage.size());
        // Pdate is compared as text, which orders correctly only when the dates share one
        // fixed-width format.
        assertTrue(lastPage.get(0).getPdate().compareTo(lastPage.get(5).getPdate()) > 0);
        // Pimage holds a JSON array as text, parsed separately into thumbnails whose first path is
        // built from the video's pidx.
        ArrayList<Response_Thumb> thumbs = new Gson().fromJson(lastPage.get(0).getPimage(), new TypeToken<ArrayList<Response_Thumb>>() {}.getType());
        assertEquals("http://203.0.113.10/img/video_" + lastPage.get(0).getPidx() + ".png", thumbs.get(0).getPath());
        assertNotEquals("SUCESS", list("Pdate", "4").getStatus());
        // Plikes is not an accepted order for this list, so it gets a non-success status.
        assertNotEquals("SUCESS", list("Plikes", "0").getStatus());

        YoutubeSubListRequest sub = new YoutubeSubListRequest(RuntimeEnvironment.getApplication());
        sub.setOrder("Pview");
        for (String psubcat : new String[]{"면", "국"}) {
            sub.setPsubcat(psubcat);
            ArrayList<Response_DataBase> found = post(sub.getUrl(), sub.GetParams(), Response_YoutubeList.class).getList();
            // Each subcategory returns seven videos, all with that subcategory and the same Pcat.
            assertEquals(7, found.size());
            for (Response_DataBase video : found) {
                assertEquals(psubcat, video.getPsubcat());
                assertEquals("hanfood", video.getPcat());
            }
        }
        // Without an order the sublist request is refused.
        sub.setOrder(null);
        assertNotEquals("SUCESS", post(sub.getUrl(), sub.GetParams(), Response_YoutubeList.class).getStatus());

        // Search pages count from 0 too; page 1 of this channel holds eight videos, and an unknown
        // channel or a null page is refused.
        assertEquals(8, search("channel", "hansik_table", "1").getList().size());
        for (Response_DataBase video : search("title", "국수", "0").getList()) {
            assertTrue(video.getPtitle().contains("국수"));
        }
        assertNotEquals("SUCESS", search("channel", "noodle_road", "0").getStatus());
        assertNotEquals("SUCESS", search("channel", "hansik_table", null).getStatus());
    }

    @Test
    public void channelAndAppListsComeFromTheDataFile() throws Exception {
        ChannelListRequest channels = new ChannelListRequest(RuntimeEnvironment.getApplication());
        Response_Channel channelReply = post(channels.getUrl(), channels.GetParams(), Response_Channel.class);
        assertEquals("SUCESS", channelReply.getStatus());
        assertEquals(5, channelReply.getList().size());
        assertEquals("hansik_table", channelReply.getList().get(0).getChannel());
        assertEquals("한식 밥상", channelReply.getList().get(0).getPtitle());
        // The parameter map is edited by hand: another Pcat picks that category's channels, and no
        // Pcat at all is refused.
        Map<String, String> otherCategory = channels.GetParams();
        otherCategory.put("Pcat", "yangsik");
        assertEquals("pasta_house", post(channels.getUrl(), otherCategory, Response_Channel.class).getList().get(0).getChannel());
        otherCategory.remove("Pcat");
        assertNotEquals("SUCESS", post(channels.getUrl(), otherCategory, Response_Channel.class).getStatus());

        AppListRequest apps = new AppListRequest(RuntimeEnvironment.getApplication());
        // The app list has the channel reply's shape, so it is parsed as Response_Channel and read
        // through getPpackage.
        Response_Channel appReply = post(apps.getUrl(), apps.GetParams(), Response_Channel.class);
        assertEquals(3, appReply.getList().size());
        assertEquals("com.renbevo.bakery", appReply.getList().get(2).getPpackage());
    }
}
