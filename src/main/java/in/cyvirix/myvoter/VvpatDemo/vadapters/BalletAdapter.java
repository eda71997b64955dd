/*
 * Binds a list of Candidate rows into item_ballet views for a RecyclerView. Rows whose key flag is
 * true show a one-based serial number, the title and two images loaded remotely through Glide, and
 * pass taps to the listener registered with setVoteButtonActionListener. Other rows are blanked.
 * The listener is read at tap time, so it may be set after binding. The caller's list is kept by
 * reference, so edits to it appear on the next bind.
 */
package in.cyvirix.myvoter.VvpatDemo.vadapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.VvpatDemo.vmodels.Candidate;

import java.util.List;

public class BalletAdapter extends RecyclerView.Adapter<BalletAdapter.BalletHolder> {

    private List<Candidate> dataList;
    private Context mContext;
    private voteItemActionListener actionListener;


    public BalletAdapter(Context mContext, List<Candidate> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public BalletHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_ballet, parent, false);
        return new BalletHolder(itemView);
    }

    public void setVoteButtonActionListener(voteItemActionListener listener) {
        actionListener = listener;
    }

    public interface voteItemActionListener {
        void onItemTap(LinearLayout layoutBallet,String candidateName,String partySymbol,int buttonNo);
    }

    @Override
    public void onBindViewHolder(final BalletHolder holder, final int position) {

        int srNo = position + 1;
        // The flag defaults to false in Candidate, so a row whose data never sets it falls to the
        // blank branch.
        if (dataList.get(position).getIsKey()) {

            holder.tvSrNo.setText(srNo + "");
            holder.txtCandidateName.setText(dataList.get(position).getTitle());
            Log.d("Image", "http://host.example/apps_panel/elections/admin-panel/images/" + dataList.get(position).getPartyImage());
            // The logo fills the candidate image, center-cropped, and Glide caches both the source
            // and the resized forms on disk.
            Glide.with(mContext)
                    .load("http://host.example/apps_panel/elections/admin-panel/images/" + dataList.get(position).getLogo())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.imgCandidate);
            // The party symbol goes into the party image at its own scale, with the same disk
            // caching.
            Glide.with(mContext)
                    .load("http://host.example/apps_panel/elections/admin-panel/images/" + dataList.get(position).getPartySymbol())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgParty);
            // A fresh listener is set on every bind, replacing the one left by the view's previous
            // row.
            holder.layoutClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        // This is the same one-based number as the serial label, so the first row
                        // reports 1.
                        int buttonNo=position+1;
                        actionListener.onItemTap(
                                holder.layoutClick,
                                dataList.get(position).getTitle(),
                                dataList.get(position).getPartySymbol(),
                                buttonNo);

                    }
                }
            });
        } else {
            // Rows without a key are blanked, with the images and click listener a recycled view
            // may still hold.
            holder.tvSrNo.setText("");
            holder.txtCandidateName.setText("");
            Glide.clear(holder.imgCandidate);
            Glide.clear(holder.imgParty);
            holder.layoutClick.setOnClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        // Blank rows count too, so the list size is the row count.
        return dataList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only has to set values.
     */
    public class BalletHolder extends RecyclerView.ViewHolder {

        private ImageView imgParty;
        private ImageView imgCandidate;
        private TextView txtPartyName;
        private TextView tvSrNo;
        private LinearLayout layoutClick;
        private TextView txtCandidateName;

        public BalletHolder(View itemView) {
            super(itemView);
            imgParty = (ImageView) itemView.findViewById(R.id.imgParty);
            imgCandidate = (ImageView) itemView.findViewById(R.id.imgCandidate);
            txtPartyName = (TextView) itemView.findViewById(R.id.txtPartyName);
            tvSrNo = (TextView) itemView.findViewById(R.id.tvSrNo);
            layoutClick = (LinearLayout) itemView.findViewById(R.id.layoutClick);
            txtCandidateName = (TextView) itemView.findViewById(R.id.txtCandidateName);
        }
    }
}
