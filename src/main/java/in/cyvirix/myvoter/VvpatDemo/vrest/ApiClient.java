/*
 * Builds one Retrofit client for the VVPAT base URL with Gson conversion on first call, then hands
 * that same instance to every later caller.
 */
package in.cyvirix.myvoter.VvpatDemo.vrest;

import in.cyvirix.myvoter.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.Base_URL_Vvpat)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
