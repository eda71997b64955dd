/*
 * Shows the app's home screen: ten tiles that each open a voter search screen, a search box that
 * opens the free-text search, and an image pager that moves on a timer. Nine tiles store a mode in
 * the static BoothWiseSearchActivity.searchType and then start that activity; the sixth starts the
 * duplicate-voter screen instead. The pager gets one image URL through the inner
 * ImageSlideAdapter: the logged-in user's slide, or a fixed fallback image when no user is stored.
 * onCreateView calls runnable to build the handler and task before posting the task, and
 * onDestroyView cancels it, so the timer lasts only as long as the view.
 */
package in.cyvirix.myvoter.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.cyvirix.myvoter.Enums.SearchType;
import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Util;
import in.cyvirix.myvoter.activities.BoothWiseSearchActivity;
import in.cyvirix.myvoter.activities.DuplicateVotersActivity;
import in.cyvirix.myvoter.activities.SearchActivity;
import in.cyvirix.myvoter.model.User;
import in.cyvirix.myvoter.slideimg.CirclePageIndicator;
import in.cyvirix.myvoter.slideimg.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class Home extends Fragment {
    /**
     * Read and moved by the auto-slide task; it is set in onCreateView before the task is first
     * posted.
     */
    private ViewPager mViewPager;
    PageIndicator mIndicator;
    List<String> mSlides;
    /**
     * Created in runnable, not at construction, so it stays null until onCreateView has called
     * runnable; both the first postDelayed and onDestroyView depend on that.
     */
    private Handler handler;
    private Runnable animateViewPager;
    /**
     * Delay in milliseconds between automatic page changes, used for the first post and for every
     * re-post, so 20000 means one step every 20 seconds.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 20000;
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
    private static final int PERMISSION_REQUEST_CODE = 200;
    TextView imgNameTxt;
    /**
     * Checked by the auto-slide task on every tick; once true, the task neither moves the pager
     * nor re-posts itself, so sliding stays stopped until a new task is posted.
     */
    boolean stopSliding = false;
    public Home() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_home, container, false);

        LinearLayout btn_one = (LinearLayout) fragmentView.findViewById(R.id.btn_one);
        LinearLayout btn_two = (LinearLayout) fragmentView.findViewById(R.id.btn_two);
        LinearLayout btn_three = (LinearLayout) fragmentView.findViewById(R.id.btn_three);
        LinearLayout btn_four = (LinearLayout) fragmentView.findViewById(R.id.btn_four);
        LinearLayout btn_five = (LinearLayout) fragmentView.findViewById(R.id.btn_five);
        LinearLayout btn_six = (LinearLayout) fragmentView.findViewById(R.id.btn_six);
        LinearLayout btn_seven = (LinearLayout) fragmentView.findViewById(R.id.btn_seven);
        LinearLayout btn_eight = (LinearLayout) fragmentView.findViewById(R.id.btn_eight);
        LinearLayout btn_nine = (LinearLayout) fragmentView.findViewById(R.id.btn_nine);
        LinearLayout btn_ten = (LinearLayout) fragmentView.findViewById(R.id.btn_ten);
        // The search field acts as a button here: a click opens SearchActivity instead of taking
        // input on this screen.
        View etSearch = fragmentView.findViewById(R.id.etSearch);


        // Nine tiles share one pattern: assign the search mode to the static field, then start
        // BoothWiseSearchActivity. Because the field is static and is set before startActivity,
        // the mode travels without Intent extras, and the last tile tapped decides it.
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoothWiseSearchActivity.searchType = SearchType.boothwise;
                Intent i = new Intent(getActivity(), BoothWiseSearchActivity.class);
                // REORDER_TO_FRONT brings an existing BoothWiseSearchActivity in this task to the
                // front instead of stacking a new one, so repeated taps do not pile up copies of
                // the screen.
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoothWiseSearchActivity.searchType = SearchType.alphabetic;
                Intent i = new Intent(getActivity(), BoothWiseSearchActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
        });
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoothWiseSearchActivity.searchType = SearchType.phonenolist;
                Intent i = new Intent(getActivity(), BoothWiseSearchActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
        });
        btn_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoothWiseSearchActivity.searchType = SearchType.addresswise;
                Intent i = new Intent(getActivity(), BoothWiseSearchActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
        });
        btn_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoothWiseSearchActivity.searchType = SearchType.ageswise;
                Intent i = new Intent(getActivity(), BoothWiseSearchActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
        });
        // The only tile that leaves searchType untouched and opens a different screen.
        btn_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), DuplicateVotersActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
        });

       btn_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoothWiseSearchActivity.searchType = SearchType.colorwise;
                Intent i = new Intent(getActivity(), BoothWiseSearchActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
        });
        btn_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoothWiseSearchActivity.searchType = SearchType.effectivevoter;
                Intent i = new Intent(getActivity(), BoothWiseSearchActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
        });

    btn_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoothWiseSearchActivity.searchType = SearchType.voted;
                Intent i = new Intent(getActivity(), BoothWiseSearchActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
        });
     btn_ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoothWiseSearchActivity.searchType = SearchType.nonVoted;
                Intent i = new Intent(getActivity(), BoothWiseSearchActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
        });

       etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SearchActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
        });


        mViewPager = (ViewPager) fragmentView.findViewById(R.id.view_pager);
        mIndicator = (CirclePageIndicator) fragmentView.findViewById(R.id.indicator);
        imgNameTxt = (TextView) fragmentView.findViewById(R.id.img_name);
        mSlides = new ArrayList<>();
        User user = Util.getLoginUser(getActivity());
        // Exactly one slide is added: the user's own slide name appended to the server upload
        // path, or a fixed fallback image when no user is stored.
        if(user!=null){
            mSlides.add("http://panel.example/admin-panel/uploads/"+user.getSlide());
        }else{
            mSlides.add("https://garbcconference.org/wp-content/uploads/sites/8/2018/06/Vote_Lead.jpg");
        }
        mViewPager.setAdapter(new ImageSlideAdapter(getActivity(),mSlides));
        // Called after setAdapter, so the indicator attaches to a pager that already has its
        // pages.
        mIndicator.setViewPager(mViewPager);
        // Must run before the postDelayed below, because runnable is what creates handler and
        // animateViewPager; swapping the two lines would call postDelayed on a null handler.
        runnable(mSlides.size());

        // Start auto sliding
        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        return fragmentView;
    }

    /**
     * Builds the auto-slide task for a pager of the given size. The task re-posts itself, so it
     * keeps running until stopSliding is true or the view is destroyed, when onDestroyView removes
     * the pending callback.
     */
    public void runnable(final int size) {
        // A new Handler is made on each call, bound to the thread running onCreateView, so the
        // task runs on the UI thread, where the ViewPager may be changed.
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    // Wraps around at the last page. With the single slide built in onCreateView,
                    // size is 1, so the current item 0 equals size - 1 and every tick just sets
                    // item 0 again.
                    if (mViewPager.getCurrentItem() == size - 1) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        // Otherwise steps forward one page with smooth scrolling; with three pages
                        // the order is 0, 1, 2, then back to 0.
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                    }
                    // The task re-posts only inside the stopSliding check, which is what ends the
                    // loop; this post and the first one in onCreateView keep one tick pending at a
                    // time.
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Removing the pending task before the view goes away keeps it from moving a pager whose
        // view is gone; handler is non-null here because onCreateView calls runnable first.
        handler.removeCallbacks(animateViewPager);
        super.onDestroyView();
    }



    /*
   * Slide Adapter
   * */
    public class ImageSlideAdapter extends PagerAdapter {
        /**
         * Holds the caller's list object itself, so the page count follows that list's current
         * size.
         */
        List<String> slides = null;
        FragmentActivity activity;

        public ImageSlideAdapter(FragmentActivity activity, List<String> slides) {
            this.activity = activity;
            this.slides = slides;
        }

        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {

            // Each page is a newly inflated vp_image layout; attachToRoot is false because the
            // view is added to the container by hand below.
            View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vp_image, container, false);

            ImageView mImageView = (ImageView) view.findViewById(R.id.image_display);

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Glide fetches the URL asynchronously, caches both the source and the resized images
            // on disk, shows a half-resolution thumbnail first and then cross-fades to the full
            // image.
            Glide.with(getActivity())
                    .load(slides.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .thumbnail(0.5f)
                    .into(mImageView);

            // The returned view is also the page key, which is why isViewFromObject compares by
            // identity and destroyItem casts the key straight back to a View.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
