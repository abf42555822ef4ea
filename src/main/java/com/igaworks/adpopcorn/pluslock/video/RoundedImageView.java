/*
 * Displays images with rounded corners, an optional border or an oval shape by wrapping each
 * incoming image in a RoundedDrawable. Every setter that changes the image or scale type pushes
 * the current radius, border, oval and tile settings into the wrapped drawable through
 * applyAttributes. The chosen scale type is kept here, while the superclass is mostly set to
 * FIT_XY. The background is wrapped and styled the same way only when mutateBackground is true.
 */
package com.igaworks.adpopcorn.pluslock.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedDrawable;

public class RoundedImageView extends ImageView {
	
	public static final Shader.TileMode DEFAULT_TILE_MODE = Shader.TileMode.CLAMP;
	
	private static final ScaleType[] SCALE_TYPES = {
		ScaleType.MATRIX, 
		ScaleType.FIT_XY, 
		ScaleType.FIT_START, 
		ScaleType.FIT_CENTER, 
		ScaleType.FIT_END, 
		ScaleType.CENTER, 
		ScaleType.CENTER_CROP, 
		ScaleType.CENTER_INSIDE
	};
	
	private float cornerRadius = 0.0f;
	private float borderWidth = 0.0f;	
	private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
	/**
	 * Stays null until setScaleType is called, so getScaleType can return null.
	 */
	private ScaleType scaleType;
	private boolean oval = false;
	private boolean mutateBackground = false;
	private Shader.TileMode tileModeX = DEFAULT_TILE_MODE;
	private Shader.TileMode tileModeY = DEFAULT_TILE_MODE;	
	private int resourceId;
	private Drawable backgroundDrawable;
	private Drawable imageDrawable;
	
	public RoundedImageView(Context context, float cornerRadius) {
		super(context);
		this.cornerRadius = cornerRadius;
	}
	
	public RoundedImageView(Context context, float cornerRadius, ColorStateList borderColors, float borderWidth) {
		super(context);
		this.cornerRadius = cornerRadius;
		this.borderColor = borderColors;
		this.borderWidth = borderWidth;
	}	
	
	/**
	 * Return the current scale type in use by this ImageView.
	 */
	@Override
	public ScaleType getScaleType() {
		return scaleType;
	}
	
	/**
	 * Controls how the image should be resized or moved to match the size
	 * of the ImageView.
	 *
	 * @param scaleType The desired scaling mode
	 */
	@Override
	public void setScaleType(ScaleType scaleType) {
		// The assert is checked only when assertions are enabled; otherwise a null argument
		// reaches the switch below.
		assert scaleType != null;
		if(this.scaleType != scaleType) {
			this.scaleType = scaleType;
			// Every type except MATRIX is set on the superclass as FIT_XY. The real type stays in
			// the field and is handed to the RoundedDrawable through applyAttributes. For example,
			// CENTER_CROP gives the superclass FIT_XY and the drawable CENTER_CROP.
			switch (scaleType) {
			case CENTER:
			case CENTER_CROP:
			case CENTER_INSIDE:
			case FIT_CENTER:
			case FIT_END:
			case FIT_START:
			case FIT_XY:
				super.setScaleType(ScaleType.FIT_XY);
				break;
			default:
				super.setScaleType(scaleType);
				break;
			}			
			applyImageDrawable();
			// Passing false reapplies attributes to the background already held without wrapping
			// it again.
			updateBackgroundDrawable(false);
			invalidate();			
		}
	}

	/**
	 * Sets the background drawable for this ImageView
	 * @param background the background drawable to attach
	 */
	@Override
	@SuppressLint("Override")
	public void setBackground(Drawable background) {
		setBackgroundDrawable(background);
	}
	
	/**
	 * Sets the background drawable for this ImageView
	 * @param background the background drawable to attach
	 */
	@Override
	@Deprecated
	public void setBackgroundDrawable(Drawable background) {
		// The raw background is stored first and may then be replaced by its wrapped form before
		// it reaches the superclass.
		this.backgroundDrawable = background;
		updateBackgroundDrawable(true);
		super.setBackgroundDrawable(backgroundDrawable);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}	
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		// Clearing the id lets a later setImageResource with the previous id load again instead of
		// being skipped.
		resourceId = 0;
		imageDrawable = RoundedDrawable.fromBitmap(bm);
		applyImageDrawable();
		super.setImageDrawable(imageDrawable);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		resourceId = 0;
		imageDrawable = RoundedDrawable.fromDrawable(drawable);
		applyImageDrawable();
		super.setImageDrawable(imageDrawable);
	}
	
	@Override
	public void setImageResource(int resId) {
		// Setting the same resource id twice in a row is ignored.
		if(this.resourceId != resId) {
			this.resourceId = resId;
			imageDrawable = loadResourceDrawable();
			applyImageDrawable();
			super.setImageDrawable(imageDrawable);
		}
	}
	
	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		// The superclass loads the URI first, and its resulting drawable is then wrapped through
		// setImageDrawable.
		setImageDrawable(getDrawable());
	}	
	
	/**
	 * Returns null when no Resources are available. A failed lookup is logged and resets
	 * resourceId to 0, and id 0 yields a wrapped null drawable.
	 */
	private Drawable loadResourceDrawable() {
		Resources r = getResources();
		if (r == null) return null;
		
		Drawable drawable = null;
		if (resourceId != 0) {
			try {
				drawable = r.getDrawable(resourceId);
			} catch (Exception e) {
				Log.w("RoundedImageView","Unable to find resource: " + resourceId, e);
				resourceId = 0;
			}
		}
		return RoundedDrawable.fromDrawable(drawable);
	}
	
    private void applyImageDrawable() {
        applyAttributes(imageDrawable);
    }	
	
	/**
	 * rewrap true rewraps the background drawable; false only reapplies attributes to the one already
	 * held.
	 */
	private void updateBackgroundDrawable(boolean rewrap) {
		if(mutateBackground) {
			if(rewrap) {
				backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);				
			}
			applyAttributes(backgroundDrawable);
		}		
	}

    /**
     * Null and unrecognised drawable types are left untouched, and LayerDrawables are handled by
     * recursing into each layer.
     */
    private void applyAttributes(Drawable d) {
        if (d == null) return;
        
        if (d instanceof RoundedDrawable) {
            ((RoundedDrawable)d)
            	.setScaleType(scaleType)            	
            	.setCornerRadius(cornerRadius)
            	.setBorderWidth(borderWidth)           
            	.setBorderColor(borderColor)
            	.setOval(oval)
            	.setTileModeX(tileModeX)
            	.setTileModeY(tileModeY);
        } else if (d instanceof LayerDrawable) {
            // loop through layers and set drawable attributes
            LayerDrawable ld = (LayerDrawable) d;
            int layers = ld.getNumberOfLayers();
            for (int i = 0; i < layers; i++) {
                applyAttributes(ld.getDrawable(i));
            }
        }
    }
}
