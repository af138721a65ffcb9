/*
 * Represents one destination as a textured quad in an augmented-reality scene drawn through GL10.
 * The destination constructor stores title, subtitle and straight-line distance, and fills direct
 * buffers for the quad. updatePosition turns a fresh device location into a 3D offset.
 * buildTexture paints the text onto a bitmap and uploads it, and draw places and scales the quad
 * at that offset. Both GL methods must run on the thread that owns the GL context. As a
 * Comparator, labels sort farthest first.
 */
package app.timetable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.opengl.GLUtils;
import android.os.Parcel;
import android.os.Parcelable;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.surrounding.augmented.AugmentedRealityActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Comparator;

import javax.microedition.khronos.opengles.GL10;

public final class ArLabel implements Parcelable, Comparator {

    public static final Parcelable.Creator<ArLabel> CREATOR = new ArLabelCreator();

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    /**
     * Texture corners are listed in the same order as the vertices, so each corner of the bitmap
     * lands on one corner of the quad.
     */
    private float[] texCoords = { 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f };
    /**
     * Four corners of a 1024-unit square in the x-z plane (y is 0), ordered for a two-triangle
     * strip.
     */
    private float[] vertices = { -512f, 0f, -512f, -512f, 0f, 512f, 512f, 0f, -512f, 512f, 0f, 512f };

    private int[] textureIds = new int[1];
    private boolean textureReady = false;
    private String title;
    private String subtitle;
    private Location destinationLocation;
    /**
     * Null until updatePosition runs; draw does nothing while it is null.
     */
    Vector3 position;
    /**
     * Metres to the destination; it drives the sort order, the label scale, its height and the
     * printed text.
     */
    float distance;
    private Journey2 destination;

    @Override
    public final int compare(Object o1, Object o2) {
	ArLabel first = (ArLabel) o1;
	ArLabel second = (ArLabel) o2;
	// Sorts by descending distance: a at 100 and b at 250 give 150, so b comes first. The float
	// difference is truncated, so labels less than one metre apart compare as equal.
	return (int) (second.distance - first.distance);
    }
	
    public ArLabel() {
        // Direct buffers in native byte order, four bytes per float, so GL can read the arrays;
        // position is reset to 0 so reading starts at the first value.
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());

        vertexBuffer = byteBuf.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        byteBuf = ByteBuffer.allocateDirect(texCoords.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());

        texCoordBuffer = byteBuf.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
    }

    /**
     * Skips the buffers and takes the location from the destination; such a label has no
     * geometry and no position until updatePosition is called.
     */
    ArLabel(Parcel parcel) {
        ParcelUtils.ensureDataAvailable(parcel);
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.distance = parcel.readFloat();
	this.destination = parcel.readParcelable(Journey2.class.getClassLoader());
	destinationLocation = locationOf(destination);
    }

    public final void buildTexture(GL10 gl, Context context) {
        Bitmap bit = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);

	Canvas canvas = new Canvas(bit);
	Paint paint = new Paint();
	paint.setTextSize(30);
	paint.setAntiAlias(true);
	paint.setColor(0xFF000000);
	bit.eraseColor(0x00000000);
	Drawable background = context.getResources().getDrawable(R.drawable.button_background_frame);
	// Panel width is the wider of title and subtitle plus 20, centred on the 512-pixel bitmap;
	// widths 200 and 150 give 220, spanning x 146 to 366.
	int textWidth = (int)paint.measureText(title);
	textWidth = ((textWidth > 0) ? (textWidth) : 0);
	int textWidthSub = (int)paint.measureText(subtitle);
	textWidthSub = ((textWidthSub > 0) ? (textWidthSub) : 0);
	textWidth = (textWidth > textWidthSub) ? textWidth : textWidthSub;
	textWidth += 20;
	// A 150-pixel panel centred vertically at top 181; the three text baselines sit 30, 70 and 110
	// below it, 10 pixels in from the panel edge.
	int top = (512-150)/2;
	background.setBounds((512-textWidth)/2, top, (512-textWidth)/2+textWidth, top+150);
	background.draw(canvas);

	canvas.drawText(title, (512-textWidth)/2+10, top+30 ,paint);
	canvas.drawText(subtitle, (512-textWidth)/2+10, top+70 ,paint);
	// Distance is printed as whole metres, truncated.
	canvas.drawText((int)distance + " m", (512-textWidth)/2+10, top+110 ,paint);
        gl.glGenTextures(1, textureIds, 0);

        // Bind our only previously generated texture in this case
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);

        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        // Use the Android GLUtils to specify a two-dimensional texture image from our bitmap
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bit, 0);
        // The pixels are in GL memory after texImage2D, so the bitmap can be freed.
        bit.recycle();

        /*
         * Enable the texture.
         */
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glShadeModel(GL10.GL_SMOOTH);

	textureReady = true;
    }

    public ArLabel(Journey2 destination, Location currentLocation) {
	this();
        title = destination.getName();
        subtitle = destination.getRegionName();
	destinationLocation = locationOf(destination);
        // Straight-line distance; position stays null until updatePosition is called.
        distance = destinationLocation.distanceTo(currentLocation);
	this.destination = destination;
    }

    private static Location locationOf(Journey2 destination) {
	Location location = new Location("");
	GeoPoint gp = destination.getGeoPosition();
	location.setLatitude(gp.getLatitude());
	location.setLongitude(gp.getLongitude());
	return location;
    }

    public final void updatePosition(Location currentLocation) {
	this.distance = destinationLocation.distanceTo(currentLocation);
	Location target = this.destinationLocation;
	Vector3 offset = new Vector3();
	// The offset runs from the destination to the current location: the longitude difference is
	// scaled by the cosine of the target latitude in radians, and the latitude difference by a
	// fixed factor.
	offset.x = (float) ((currentLocation.getLongitude() - target.getLongitude()) * 111319.4921875
		* Math.cos(target.getLatitude() * 0.01745329238474369));
	offset.y = (float) ((currentLocation.getLatitude() - target.getLatitude()) * 111133.3359375);
	// Height grows exponentially with distance: 0 m gives -30, 300 m about 4.4, 900 m about 352.
	offset.z = (float) (Math.exp(this.distance / 300.0f) * 20.0) - 50.0f;
	position = offset;
	// a normalized copy is computed but not kept
	Vector3 current = position;
	float length = current.length();
	Vector3 normalized = new Vector3();
	normalized.x = current.x / length;
	normalized.y = current.y / length;
	normalized.z = current.z / length;
    }

    public final void draw(GL10 gl) {
	if (position != null) {
	    // Scale is 0.5 at 600 m and 1.0 at 1200 m, so the quad grows linearly with distance.
	    float scale = 0.5f*distance/600;
	    // Translate, rotate and scale change the current matrix without saving it, so the caller
	    // must restore the matrix between labels; the rotation is about the z axis by the
	    // activity's display mode.
	    gl.glTranslatef(position.x, position.y, position.z);
	    gl.glRotatef(AugmentedRealityActivity.displayMode, 0, 0, 1);
	    gl.glScalef(scale, scale, scale);
	    gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);

	    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    gl.glFrontFace(GL10.GL_CW);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
	    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
	    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
	    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
    }

    public final boolean isTextureReady() {
	return textureReady;
    }

    public final Vector3 getPosition() {
	return position;
    }

    public final Journey2 getDestination() {
	return destination;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Order must match the parcel constructor: title, subtitle, distance, destination.
        dest.writeString(title);
        dest.writeString(subtitle);
	dest.writeFloat(distance);
	dest.writeParcelable(destination, flags);
    }
}
