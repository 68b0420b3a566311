/*
 * Gson model for the forecast response with its currently, hourly and daily blocks. daily reuses
 * DarkSkyDaily.Daily so that both responses map into the same type.
 */
package darksky;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvotra.compass.digital.data.model.Currently;
import com.welvotra.compass.digital.data.model.HourlyData;

import java.util.List;

/**
 * Dark Sky's forecast document (/forecast/{key}/{lat},{lon}); blocks named in "exclude" are
 * absent and stay null.
 */
public class DarkSkyForecast {

    @Expose
    @SerializedName("currently")
    private Currently currently;

    @Expose
    @SerializedName("hourly")
    private Hourly hourly;

    @Expose
    @SerializedName("daily")
    private DarkSkyDaily.Daily daily;

    public Currently getCurrently() {
        return currently;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public DarkSkyDaily.Daily getDaily() {
        return daily;
    }

    /**
     * Mirrors DarkSkyDaily.Daily for the hourly block: the JSON array under "data" becomes a list
     * of HourlyData, or null when absent.
     */
    public static class Hourly {
        @Expose
        @SerializedName("data")
        private List<HourlyData> data;

        public List<HourlyData> getData() {
            return data;
        }
    }
}
