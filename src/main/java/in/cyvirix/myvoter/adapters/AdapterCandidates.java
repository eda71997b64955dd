/*
 * Binds a list of voters into RecyclerView rows. Each row shows the serial number, the first
 * letter of sex, age, name, relation name and house number, plus a round badge with the booth
 * number. The search type given to the constructor decides three things: the badge colour, which
 * action buttons appear, and where a tap on the row goes (the marking screen on polling day, the
 * detail screen otherwise). The share button loads the logged-in user's slide image with Glide,
 * saves it to the gallery and sends it with a text card built from user and voter fields.
 * filterList or updateData swap the whole list and redraw every row.
 */
package in.cyvirix.myvoter.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import in.cyvirix.myvoter.Enums.SearchType;
import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Util;
import in.cyvirix.myvoter.activities.EditVoterDetailActivity;
import in.cyvirix.myvoter.activities.MarkVoterActivity;
import in.cyvirix.myvoter.activities.VoterDetailActivity;
import in.cyvirix.myvoter.model.User;
import in.cyvirix.myvoter.model.Voter;

import java.util.ArrayList;

public class AdapterCandidates extends RecyclerView.Adapter<AdapterCandidates.MyViewHolder> {
    /**
     * Rows shown, indexed by adapter position. filterList and updateData replace this list as a
     * whole; this class never edits it.
     */
    ArrayList<Voter> mList;
    /**
     * Used to start every screen and chooser, show toasts and the progress dialog, and read the
     * logged-in user.
     */
    Context ctx;
    /**
     * ColorGenerator.getColor maps the same key to the same palette colour, so a voter's default
     * badge colour stays the same across binds and recycled rows.
     */
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    Boolean share;
    /**
     * Fixed at construction. Every bind and click reads it to pick the badge colour, the visible
     * buttons and the click target.
     */
    SearchType searchType;

    public AdapterCandidates(ArrayList<Voter> mList, Context ctx, SearchType searchType) {
        this.mList = mList;
        this.ctx = ctx;
        this.searchType = searchType;
    }

    /**
     * Looks up the row's views once per inflated row, so binds skip findViewById. view1 and view2
     * open the voter, view3 shares and view4 dials.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSrNo, tvGender, tvAge,
                tvVoterName, tvVoterId, tvVoterAddress;
        public ImageView imgBoothNo, imgShare;
        public View view1, view2, view3, view4;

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
            view4 = view.findViewById(R.id.view4);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to the parent to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_voter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Prefixing an empty string turns the serial into text whatever type getVotersl returns. A
        // bare int passed to setText would be read as a string resource id.
        holder.tvSrNo.setText("" + mList.get(position).getVotersl());
        String gender = mList.get(position).getSex();
        // Only the first letter of sex is shown, so "Male" shows "M", and a blank value shows
        // nothing. A null sex throws here.
        if (gender.trim().length() > 0)
            holder.tvGender.setText(gender.substring(0, 1));
        else
            holder.tvGender.setText("");
        holder.tvAge.setText(mList.get(position).getAge());
        holder.tvVoterName.setText(mList.get(position).getVoternameen());
        // The field named tvVoterId is given the relation name here.
        holder.tvVoterId.setText(mList.get(position).getRelationnameen());
        holder.tvVoterAddress.setText(mList.get(position).getHouseno());
        String boothNo = mList.get(position).getBooth();
        String name = mList.get(position).getVoternameen();
        TextDrawable drawable;
        // Default badge: the booth number on a colour derived from the voter's name. Search types
        // not handled by the switch below keep this badge.
        drawable = TextDrawable.builder().buildRound(boothNo, mColorGenerator.getColor(name));
        // For colorwise, voted and nonVoted, the voter's colour field overrides the default. For
        // example "green" in any case gives Color.GREEN, while "Blue" or an empty value falls back
        // to the name colour. A null colour throws in these three cases.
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
            case voted:
                if (mList.get(position).getColour().equalsIgnoreCase("Green")) {
                    drawable = TextDrawable.builder().buildRound(boothNo, Color.GREEN);
                } else if (mList.get(position).getColour().equalsIgnoreCase("Yellow")) {
                    drawable = TextDrawable.builder().buildRound(boothNo, Color.YELLOW);
                } else if (mList.get(position).getColour().equalsIgnoreCase("Red")) {
                    drawable = TextDrawable.builder().buildRound(boothNo, Color.RED);
                } else
                    drawable = TextDrawable.builder().buildRound(boothNo, mColorGenerator.getColor(name));
                break;
            case nonVoted:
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


        // view1 and view2 do the same thing. On polling day they open the marking screen.
        // Otherwise they store the position in the static EditVoterDetailActivity.pos and then
        // open the detail screen.
        holder.view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (searchType) {
                    case pollingday:
                        // The voter travels as the "voter" extra, so Voter must be storable in an
                        // Intent as Serializable or Parcelable.
                        ctx.startActivity(new Intent(ctx, MarkVoterActivity.class).putExtra("voter", mList.get(position)));
                        break;
                    default:
                        EditVoterDetailActivity.pos = position;
                        ctx.startActivity(new Intent(ctx, VoterDetailActivity.class).putExtra("voter", mList.get(position)));
                        break;
                }

            }
        });
        holder.view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (searchType) {
                    case pollingday:
                        ctx.startActivity(new Intent(ctx, MarkVoterActivity.class).putExtra("voter", mList.get(position)));
                        break;
                    default:
                        EditVoterDetailActivity.pos = position;
                        ctx.startActivity(new Intent(ctx, VoterDetailActivity.class).putExtra("voter", mList.get(position)));
                        break;

                }

            }
        });

        // Share builds its text only once the image has arrived, so a failed image load shares
        // nothing at all.
        holder.view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ProgressDialog loading;
                // The logged-in user supplies the image file name and the constituency, candidate
                // and symbol lines of the text.
                final User user = Util.getLoginUser(ctx);
                // setup string URL
                String imgUrl = "http://myvoter-panel.example/apps_panel/Myvoter/admin-panel/uploads/" + user.getSlide();
                Log.d("imgUrl", "" + imgUrl);

                // The dialog cannot be cancelled. Only onResourceReady and onLoadFailed dismiss
                // it, so it stays up until the load ends one way or the other.
                loading = ProgressDialog.show(ctx, "", "Please wait...", false, false);

                // Both the memory cache and the disk cache are skipped, so every tap downloads the
                // image again. The bitmap is requested at 250 by 250.
                Glide.with(ctx)
                        .load(imgUrl)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new SimpleTarget<Bitmap>(250, 250) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                loading.dismiss();

                                // The voter is read again at tap time from the current mList, at
                                // the position captured when the row was bound.
                                Voter voter = mList.get(position);
                                // Text card, in order: the user header, a dashed rule, serial and
                                // VID, the name in two forms, relation, age and sex, house number
                                // with section, and booth with the polling station address in two
                                // forms. It ends with the app's store page address, built from
                                // getPackageName().
                                String shareDetail = user.getConstituency_name() +
                                        "\nCandidate : " + user.getName() +
                                        "\nSymbol : " + user.getParty_symbol() +
                                        "\n-------------------------\n" +
                                        "Sr.No: " + voter.getVotersl() + " ,VID : " + voter.getVIDNo() + "\n" +
                                        voter.getVoternameen() + "(" + voter.getVotername() + ")\n" +
                                        voter.getRelation() + ":" + voter.getRelationnameen() + "(" + voter.getRelationname() +
                                        ")\nAge : " + voter.getAge() + " - " + voter.getSex() +
                                        "\nAddress : " + voter.getHouseno() + ",(" + voter.getSection_name() + ")\n" +
                                        "Polling Station : " + voter.getBooth() + " - "+voter.getPolling_St_Addressen()+"(" + voter.getPolling_St_Address()+ ")" +
                                        "\n\nShared By https://play.google.com/store/apps/details?id="
                                        + ctx.getPackageName();
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareDetail);

                                // Saving the bitmap to the device gallery yields a content URI
                                // string that the receiving app can read. The image title is left
                                // empty.
                                String path = MediaStore.Images.Media.insertImage(
                                        ctx.getContentResolver(), resource, "", null);
                                Log.i("quoteswahttodo", "is onresoursereddy" + path);
                                // insertImage returns null when the save fails; the text
                                // is then shared alone.
                                Uri screenshotUri = path == null ? null : Uri.parse(path);
                                Log.i("quoteswahttodo", "is onresoursereddy" + screenshotUri);
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                                sharingIntent.setType(screenshotUri == null ? "text/plain" : "image/*");
                                // A chooser is shown on each share instead of a remembered default
                                // app.
                                ctx.startActivity(Intent.createChooser(sharingIntent, "Share image via..."));

                            }

                            // On failure the user sees a toast and the dialog closes; no share
                            // intent is started.
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                Toast.makeText(ctx, "Something went wrong", Toast.LENGTH_SHORT).show();
                                loading.dismiss();
                                super.onLoadFailed(e, errorDrawable);

                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                // Only passes through to the base class; the dialog was already
                                // shown before the load began.
                                super.onLoadStarted(placeholder);

                            }
                        });


            }
        });

        // Call button. An empty number or "0" counts as missing; any other value opens the dialer
        // with the number filled in. ACTION_DIAL does not place the call, so it needs no call
        // permission. A null number throws.
        holder.view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Voter voter = mList.get(position);

                if (voter.getMOBILE_NO().equalsIgnoreCase("") || voter.getMOBILE_NO().equalsIgnoreCase("0")) {
                    Toast.makeText(ctx, "Mobile Number does not exist for this Voter.", Toast.LENGTH_LONG).show();
                } else {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + voter.getMOBILE_NO()));
                    ctx.startActivity(callIntent);
                }

            }
        });

        // Visibility is set on every bind because rows are recycled. Share shows for each listed
        // type except phonenolist, which shows only the call button. none and any other type hide
        // both buttons.
        switch (searchType) {
            case colorwise:
                holder.view3.setVisibility(View.VISIBLE);
                holder.view4.setVisibility(View.GONE);


                break;
            case voted:
                holder.view3.setVisibility(View.VISIBLE);
                holder.view4.setVisibility(View.GONE);


                break;
            case nonVoted:
                holder.view3.setVisibility(View.VISIBLE);
                holder.view4.setVisibility(View.GONE);


                break;
            case boothwise:
                holder.view3.setVisibility(View.VISIBLE);
                holder.view4.setVisibility(View.GONE);


                break;
            case alphabetic:
                holder.view3.setVisibility(View.VISIBLE);
                holder.view4.setVisibility(View.GONE);


                break;
            case phonenolist:
                holder.view3.setVisibility(View.GONE);
                holder.view4.setVisibility(View.VISIBLE);


                break;
            case addresswise:
                holder.view3.setVisibility(View.VISIBLE);
                holder.view4.setVisibility(View.GONE);


                break;
            case ageswise:
                holder.view3.setVisibility(View.VISIBLE);
                holder.view4.setVisibility(View.GONE);


                break;
            case duplicate:
                holder.view3.setVisibility(View.VISIBLE);
                holder.view4.setVisibility(View.GONE);


                break;
            case effectivevoter:
                holder.view3.setVisibility(View.VISIBLE);
                holder.view4.setVisibility(View.GONE);


                break;
            case none:
                holder.view3.setVisibility(View.GONE);
                holder.view4.setVisibility(View.GONE);

                break;
            default:
                holder.view3.setVisibility(View.GONE);
                holder.view4.setVisibility(View.GONE);

                break;
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows whichever list is current, which is why both list setters call
        // notifyDataSetChanged after the swap.
        return mList.size();
    }

    // replaces the shown list with the filtered one
    public void filterList(ArrayList<Voter> filterdNames) {
        // The caller's list is kept by reference, so later edits the caller makes to it show up on
        // the next redraw.
        this.mList = filterdNames;
        notifyDataSetChanged();
    }

    /**
     * Does the same as filterList: swaps the list, then redraws every row because no per-item
     * change is reported.
     */
    public void updateData(ArrayList<Voter> filterdNames) {
        this.mList = filterdNames;
        notifyDataSetChanged();
    }

}
