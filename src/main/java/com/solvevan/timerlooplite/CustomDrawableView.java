package com.solvevan.timerlooplite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws timer progress as a ring, a pie or a horizontal bar, chosen by arcMode. All geometry is
 * fixed in the constructor, and only percentageComplete changes afterwards.
 */
public class CustomDrawableView extends View
{

	public RectF  oval;
	public RectF  oval2;
	public Paint paint;
	public Paint paint2;
	public boolean useCenter;
	public float degrees;
	public int timerLoopDisplayMode;	//1 = default, anything else draws thicker lines
	public int arcMode = 1;			//1-2 = ring, 3-4 = pie chart fill, 5-6 = progress bar
	public int bgColorHex;
	public int arcColorHex;
	public int radius;
	public int centerX;
	public int centerY;
	public float percentageComplete;
	public int xMin;
	public int yMin;
	public int xMax;
	public int yMax;
	public int buffer;
	public int progressBarTotalLength, xMinNew, xMaxNew;

	public CustomDrawableView(Context context, int timerLoopDisplayMode, int arcMode, int arcColorHex, int bgColorHex, int radius, int centerX, int centerY, int buffer, int xMin, int yMin, int xMax, int yMax)
	{
		super(context);

		this.timerLoopDisplayMode = timerLoopDisplayMode;		//1 = default, anything else draws thicker lines
		this.arcMode = arcMode;									//1-2 = ring, 3-4 = pie chart fill, 5-6 = progress bar
		this.arcColorHex = arcColorHex;
		this.bgColorHex = bgColorHex;
		this.radius = radius;
		this.centerX = centerX;
		this.centerY = centerY;
		this.buffer = buffer;
		this.xMin = xMin;
		this.yMin = yMin;
		this.xMax = xMax;
		this.yMax = yMax;

		//1st layer
		paint = new Paint();
		paint.setColor(arcColorHex);

		//2nd layer
		paint2 = new Paint();
		paint2.setColor(bgColorHex);

		oval = new RectF();
		oval.set(centerX-radius,centerY-radius,centerX+radius,centerY+radius);

		oval2 = new RectF();
		// oval2 is 2 px larger on every side. With centre (200,200) and radius 100, oval spans
		// 100..300 and oval2 spans 98..302.
		oval2.set(centerX-radius-2,centerY-radius-2,centerX+radius+2,centerY+radius+2);

		// An arcMode outside 1-6 leaves the paints unstyled, and onDraw then draws nothing.
		if (arcMode == 1 || arcMode == 2)
		{
			useCenter = false;
			paint.setStyle(Paint.Style.STROKE);

			if (timerLoopDisplayMode == 1)	//default mode
			{
				paint.setStrokeWidth(15);
				paint2.setStrokeWidth(20);
			}
			else	//thicker lines
			{
				paint.setStrokeWidth(30);
				paint2.setStrokeWidth(40);
			}

			if (arcMode == 2)
			{
				paint2.setStyle(Paint.Style.STROKE);
			}
		}
		else if (arcMode == 3 || arcMode == 4)
		{
			useCenter = true;
			paint.setStyle(Paint.Style.FILL);

			if (arcMode == 4)
			{
				paint2.setStyle(Paint.Style.FILL);
			}
		}
		else if (arcMode == 5 || arcMode == 6)
		{
			// The bar is drawn with drawLine, so the stroke width set here is the bar's thickness.
			paint.setStyle(Paint.Style.FILL);

			if (timerLoopDisplayMode == 1)	//default mode
			{
				paint.setStrokeWidth(20);
			}
			else	//thicker lines
			{
				paint.setStrokeWidth(50);
			}

			// The bar is inset by buffer at both ends. With xMin 0, xMax 1000 and buffer 50 it
			// runs from 50 to 950, a length of 900.
			xMinNew = xMin+buffer;
			xMaxNew = xMax-buffer;
			progressBarTotalLength = xMaxNew - xMinNew;
		}
	}

	/**
	 * Expected range is 0..1. At 0.25 the arc sweeps 90 degrees, or a 900 px bar shows 225 px.
	 */
	public void updatePercentageComplete(float percentageComplete)
	{
		this.percentageComplete = percentageComplete;

		invalidate();	//This will cause the system to re-draw the display
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (arcMode == 1 || arcMode == 3)
		{
			degrees = percentageComplete*360f;	//change arc degrees to animate position of arc
			canvas.drawArc(oval, 270, degrees, useCenter, paint);	//top, in angles start from right, 90 degrees would be at the bottom
		}
		else if (arcMode == 2 || arcMode == 4)
		{
			degrees = percentageComplete*360f;	//change arc degrees to animate position of arc
			// This full circle is drawn first, so the progress arc in paint2 (background colour)
			// covers it as time passes.
			canvas.drawArc(oval, 270, 360, useCenter, paint);	//for the outer (foreground colour) arc, make this always 360 degrees

			canvas.drawArc(oval2, 270, degrees, useCenter, paint2);
		}
		else if (arcMode == 5)
		{
			// The bar grows from the left. At 0.5 with a length of 900 it is 450 px; the int cast
			// truncates fractions.
			int progressBarTotalLengthNew = (int)(progressBarTotalLength*percentageComplete);

			canvas.drawLine(xMinNew, yMax-buffer, xMinNew+progressBarTotalLengthNew, yMax-buffer, paint);		//paint the progress bar
		}
		else if (arcMode == 6)
		{
			//progress bar that shrinks as the timer goes on
			int progressBarTotalLengthNew = progressBarTotalLength - (int)(progressBarTotalLength*percentageComplete);

			canvas.drawLine(xMinNew, yMax-buffer, xMinNew+progressBarTotalLengthNew, yMax-buffer, paint);
		}
	}

}
