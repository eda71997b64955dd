/*
 * Retrofit service interface in which each method maps to one PHP endpoint, resolved against the
 * base URL Retrofit is built with. Each method returns a Call that the caller must execute or
 * enqueue. Every method except getBooths is a form-encoded POST whose @Field names become the form
 * keys; getBooths is a GET with no parameters. Single-outcome calls return Result, voter lists
 * share ResGetVoters, and the booth list uses ResGetBooths.
 */
package in.cyvirix.myvoter.rest;

import in.cyvirix.myvoter.model.ResGetBooths;
import in.cyvirix.myvoter.model.ResGetVoters;
import in.cyvirix.myvoter.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * The parameter username is sent under the key phone; the server sees only the form key, not
     * the Java parameter name.
     */
    @FormUrlEncoded
    @POST("login.php?")
    Call<Result> userLogin(
            @Field("phone") String username,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("keyRequest.php?")
    Call<Result> requestKey(
            @Field("androidDeviceId") String androidDeviceId,
            @Field("name") String name,
            @Field("mobile") String mobile,
            @Field("email") String email,
            @Field("details") String details
    );

    @FormUrlEncoded
    @POST("signup.php?")
    Call<Result> userSignUp(
            @Field("name") String username,
            @Field("phone") String mobileNo,
            @Field("password") String password,
            @Field("email") String email
    );

    /**
     * The single argument is sent under the key rollno.
     */
    @FormUrlEncoded
    @POST("forgotPassword.php?")
    Call<Result> resetPassword(
            @Field("rollno") String rollno
    );

    /**
     * The only GET; it sends no parameters.
     */
    @GET("booth_list.php?")
    Call<ResGetBooths> getBooths();

    @FormUrlEncoded
    @POST("booth_wise_is_voted.php?")
    Call<ResGetVoters> getPollingDayList(
            @Field("constituencyId") String constituencyId,
            @Field("Booth") String Booth
    );

    /**
     * getVoters and getVotersPollDay take the same three fields but post to different endpoints;
     * listType is passed through as a free string.
     */
    @FormUrlEncoded
    @POST("booth_wise_voter_list.php?")
    Call<ResGetVoters> getVoters(
            @Field("constituencyId") String constituencyId,
            @Field("Booth") String Booth,
            @Field("listType") String listType
    );
    @FormUrlEncoded
    @POST("booth_wise_is_voted_type.php?")
    Call<ResGetVoters> getVotersPollDay(
            @Field("constituencyId") String constituencyId,
            @Field("Booth") String Booth,
            @Field("listType") String listType
    );

    @FormUrlEncoded
    @POST("update_voter.php?")
    Call<Result> updateVoter(
            @Field("id") String id,
            @Field("Colour") String Colour,
            @Field("Caste") String Caste,
            @Field("Mobile2") String Mobile2
    );

    /**
     * Retrofit writes a Boolean field as the text true or false, and leaves the field out of the
     * form when the value is null.
     */
    @FormUrlEncoded
    @POST("update_voter_Effective_Voter.php?")
    Call<Result> updateEffectiveVoter(
            @Field("id") String id,
            @Field("Effective_Voter") Boolean effectiveVoter
    );

    @FormUrlEncoded
    @POST("update_is_voted.php?")
    Call<Result> updateIsVoted(
            @Field("id") String id,
            @Field("is_voted") Boolean isVoted
    );

    /**
     * Five fields are sent; Retrofit drops a null argument from the form body rather than sending
     * it empty.
     */
    @FormUrlEncoded
    @POST("AddressWiseSearch.php?")
    Call<ResGetVoters> getVotersByAddress(
            @Field("constituencyId") String constituencyId,
            @Field("Booth") String Booth,
            @Field("houseno") String houseno,
            @Field("id") String id,
            @Field("section_nameen") String section_nameen
    );

    @FormUrlEncoded
    @POST("DuplicateListByNameAddress.php?")
    Call<ResGetVoters> getDuplicateVoters(
            @Field("constituencyId") String constituencyId,
            @Field("Booth") String Booth
    );

    /**
     * vote is sent as a string, and the device id uses the key device_id, unlike androidDeviceId
     * in requestKey.
     */
    @FormUrlEncoded
    @POST("voting.php?")
    Call<Result> voteCandidate(
            @Field("constituencyId") String constituencyId,
            @Field("candidateId") String candidateId,
            @Field("vote") String vote,
            @Field("device_id") String device_id
    );

    /**
     * Each criterion is a separate form field; a null argument is omitted, while an empty string
     * is still sent as an empty value.
     */
    @FormUrlEncoded
    @POST("search_voter.php?")
    Call<ResGetVoters> searchVoter(
            @Field("constituencyId") String constituencyId,
            @Field("name") String name,
            @Field("houseno") String houseno,
            @Field("Age") String age,
            @Field("sex") String sex,
            @Field("VIDNo") String VIDNo
    );

}
