/*
 * Gson model for a forecast response cut down to its daily block. getDaily() is null when the JSON
 * has no "daily" key, and getData() is null when the block has no "data" array.
 */
package darksky;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvotra.compass.digital.data.model.DailyData;

import java.util.List;

/**
 * Dark Sky's forecast document asked for its daily block only.
 */
public class DarkSkyDaily {

    @Expose
    @SerializedName("daily")
    private Daily daily;

    public Daily getDaily() {
        return daily;
    }

    public static class Daily {
        @Expose
        @SerializedName("data")
        private List<DailyData> data;

        public List<DailyData> getData() {
            return data;
        }
    }
}
