/*
 * Retrofit declarations for three form-encoded POST calls: requesting a key, verifying a licence
 * key and fetching candidates for a constituency. Each @Field name is sent exactly as written, so
 * verifyLisence sends lisencekey while getCandidates sends liscenceKey. Renaming a Java parameter
 * changes nothing on the wire, but editing a @Field string does. Each method returns a Call that
 * the caller must enqueue or execute.
 */
package in.cyvirix.myvoter.VvpatDemo.vrest;

import in.cyvirix.myvoter.VvpatDemo.vmodels.ResActivation;
import in.cyvirix.myvoter.VvpatDemo.vmodels.ResGetCandidates;
import in.cyvirix.myvoter.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("keyRequest.php?")
    Call<Result> requestKey(@Field("androidDeviceId") String deviceId,
                            @Field("name") String name,
                            @Field("mobile") String mobile,
                            @Field("email") String email,
                            @Field("details") String details,
                            @Field("constituency_name") String constituencyName
    );

    @FormUrlEncoded
    @POST("liscenceKey.php?")
    Call<ResActivation> verifyLisence(@Field("androidDeviceId") String deviceId,
                                      @Field("lisencekey") String liscenceKey
    );

    @FormUrlEncoded
    @POST("candidates.php?")
    Call<ResGetCandidates> getCandidates(@Field("constituency") String constituencyName,
                                         @Field("liscenceKey") String liscenceKey
    );
}
