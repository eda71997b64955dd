/*
 * Shows polling-day voters in a RecyclerView, with the same row text and booth badge as the
 * candidates list plus a voted checkbox. Tapping view1 opens the voter detail screen. Tapping
 * view3 flips the checkbox and sends the new state to the server through markVoter. The Voter
 * object's is_voted field is the shared state: it is set before the request, undoMark reverts it
 * on failure or refusal, and every bind reads it back into the checkbox.
 */
package in.cyvirix.myvoter.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.cyvirix.myvoter.Enums.SearchType;
import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.activities.EditVoterDetailActivity;
import in.cyvirix.myvoter.activities.VoterDetailActivity;
import in.cyvirix.myvoter.model.Result;
import in.cyvirix.myvoter.model.Voter;
import in.cyvirix.myvoter.rest.ApiClient;
import in.cyvirix.myvoter.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterPollingDay extends RecyclerView.Adapter<AdapterPollingDay.MyViewHolder> {
    /**
     * Rows shown. filterList and updateData replace this list, and markVoter writes the voted
     * state into its Voter objects.
     */
    ArrayList<Voter> mList;
    Context ctx;
    /**
     * Maps a voter name to the same palette colour on every bind.
     */
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    Boolean share;
    SearchType searchType;

    public AdapterPollingDay(ArrayList<Voter> mList, Context ctx, SearchType searchType) {
        this.mList = mList;
        this.ctx = ctx;
        this.searchType = searchType;
    }

    /**
     * Caches the row's views. In this layout view3 acts as the vote toggle and cbVoted shows the
     * stored voted state.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSrNo, tvGender, tvAge,
                tvVoterName, tvVoterId, tvVoterAddress;
        public ImageView imgBoothNo, imgShare;
        public View view1, view2, view3, view4;
        public CheckBox cbVoted;

        public MyViewHolder(View view) {
            super(view);
            tvSrNo = (TextView) view.findViewById(R.id.tvSrNo);
            tvGender = (TextView) view.findViewById(R.id.tvGender);
            tvAge = (TextView) view.findViewById(R.id.tvAge);
            tvVoterName = (TextView) view.findViewById(R.id.tvVoterName);
            tvVoterId = (TextView) view.findViewById(R.id.tvVoterId);
            tvVoterAddress = (TextView) view.findViewById(R.id.tvVoterAddress);
            imgBoothNo = (ImageView) view.findViewById(R.id.imgBoothNo);
            imgShare = (ImageView) view.findViewById(R.id.imgShare);
            view1 = view.findViewById(R.id.view1);
            view2 = view.findViewById(R.id.view2);
            view3 = view.findViewById(R.id.view3);
            cbVoted = (CheckBox) view.findViewById(R.id.cbVoted);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_voter_polling_day; passing false leaves attaching the row to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_voter_polling_day, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvSrNo.setText("" + mList.get(position).getVotersl());
        String gender = mList.get(position).getSex();
        if (gender.trim().length() > 0)
            holder.tvGender.setText(gender.substring(0, 1));
        else
            holder.tvGender.setText("");
        holder.tvAge.setText(mList.get(position).getAge());
        holder.tvVoterName.setText(mList.get(position).getVoternameen());
        holder.tvVoterId.setText(mList.get(position).getRelationnameen());
        holder.tvVoterAddress.setText(mList.get(position).getHouseno());
        String boothNo = mList.get(position).getBooth();
        String name = mList.get(position).getVoternameen();
        TextDrawable drawable;
        drawable = TextDrawable.builder().buildRound(boothNo, mColorGenerator.getColor(name));
        // Only colorwise uses the voter's colour field. Every other search type keeps the
        // name-based colour set just above.
        switch (searchType) {
            case colorwise:
                if (mList.get(position).getColour().equalsIgnoreCase("Green")) {
                    drawable = TextDrawable.builder().buildRound(boothNo, Color.GREEN);
                } else if (mList.get(position).getColour().equalsIgnoreCase("Yellow")) {
                    drawable = TextDrawable.builder().buildRound(boothNo, Color.YELLOW);
                } else if (mList.get(position).getColour().equalsIgnoreCase("Red")) {
                    drawable = TextDrawable.builder().buildRound(boothNo, Color.RED);
                } else
                    drawable = TextDrawable.builder().buildRound(boothNo, mColorGenerator.getColor(name));
                break;

        }
        holder.imgBoothNo.setImageDrawable(drawable);


        // Only view1 opens a screen: it stores the position in EditVoterDetailActivity.pos, then
        // passes the voter as the "voter" extra.
        holder.view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditVoterDetailActivity.pos = position;
                ctx.startActivity(new Intent(ctx, VoterDetailActivity.class).putExtra("voter", mList.get(position)));


            }
        });

        holder.view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is flipped first and the server call comes second. A failed or
                // refused call puts the voter object and the box back.
                if (holder.cbVoted.isChecked()) {
                    holder.cbVoted.setChecked(false);
                    // For example, a checked box becomes unchecked, and markVoter gets false,
                    // setting is_voted to false straight away.
                    markVoter(mList.get(position),false);
                } else {
                    holder.cbVoted.setChecked(true);
                    markVoter(mList.get(position),true);
                }


            }
        });


        // Runs on every bind so that recycled rows show this voter's stored state, not the
        // previous row's; markVoter keeps that state in step with what the server took.
        holder.cbVoted.setChecked(mList.get(position).getIs_voted());


    }

    /**
     * Success shows the server message. A failed request is logged, and a failed or refused one is
     * undone on the voter and its row.
     */
    private void markVoter(final Voter voter, final Boolean is_voted) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The voter changes before the request, so a rebind while the call is pending already
        // shows the new state.
        voter.setIs_voted(is_voted);

        // The request carries the voter id and the new flag. enqueue runs it in the background,
        // and on Android Retrofit delivers the callbacks on the main thread, so toasts and notify
        // calls are allowed there.
        Call<Result> call = apiService.updateIsVoted(voter.getId(),is_voted);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {

                int statusCode = response.code();
                Log.d("res", "" + statusCode);
                if (response.isSuccessful()) {
                    // The server message is shown before the status is checked, so a refusal also
                    // shows the server's text.
                    Toast.makeText(ctx, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    // A true status keeps the new state. A false status means the server refused
                    // the change, so it is undone.
                    if (response.body().getStatus()) {

                    } else {
                        undoMark(voter, is_voted);
                    }
                } else {
                    // A reply outside the 2xx range counts as a refusal and is undone.
                    Log.d("mListVoters", "Body is null");
                    undoMark(voter, is_voted);
                }

            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // Log error here since request failed
                Log.e("CallApi", t.toString());
                // A network or conversion failure is undone in the same way.
                undoMark(voter, is_voted);
            }
        });
    }

    /**
     * Sets the flag to the opposite of the one sent, which was its value before the tap: sending
     * true restores false. Every row is redrawn because only the Voter is known here, not its
     * position; that bind then resets the checkbox.
     */
    private void undoMark(Voter voter, Boolean is_voted) {
        voter.setIs_voted(!is_voted);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The row count follows the current list, so both setters call notifyDataSetChanged after
        // a swap.
        return mList.size();
    }

    // replaces the shown list with the filtered one
    public void filterList(ArrayList<Voter> filterdNames) {
        // The caller's list is kept by reference rather than copied.
        this.mList = filterdNames;
        notifyDataSetChanged();
    }

    /**
     * Does the same as filterList: swaps the list and redraws every row.
     */
    public void updateData(ArrayList<Voter> filterdNames) {
        this.mList = filterdNames;
        notifyDataSetChanged();
    }

}
