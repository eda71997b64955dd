/*
 * Draws one dot per ViewPager page, centred in a row. The current page's dot is filled dark grey
 * and the others are grey outlines. setViewPager stores the pager and redraws whenever the
 * selected page changes. onDraw sizes the dots from the view's height.
 */
package in.cyvirix.myvoter.slideimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot per page, centred in a row; the current page's dot is filled, the others are
 * outlined.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private ViewPager mViewPager;
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintPage.setStyle(Paint.Style.STROKE);
        mPaintPage.setColor(Color.GRAY);
        mPaintPage.setStrokeWidth(2);
        mPaintFill.setColor(Color.DKGRAY);
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // The listener triggers a redraw on each page selection, since onDraw reads
        // getCurrentItem.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter has been set.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // With a height of 40, the radius is 10 and the gap between centres is 30. With three
        // pages and a width of 200, left is (200 - 60) / 2 = 70, giving centres at 70, 100 and
        // 130.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        // With zero pages the loop draws nothing, so the odd value left takes does not matter.
        float left = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            Paint paint = i == mViewPager.getCurrentItem() ? mPaintFill : mPaintPage;
            canvas.drawCircle(left + i * gap, cy, radius, paint);
        }
    }
}
