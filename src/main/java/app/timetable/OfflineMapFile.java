/*
 * Read-only description of an offline map file whose fields, in the shown code, are filled only
 * from a parcel. The no-arg constructor leaves the strings null and the size 0.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An offline map file with its map name, file name, size and MIME type.
 */
public class OfflineMapFile implements Parcelable {
	
	private static final String TAG = OfflineMapFile.class.getSimpleName();
	
	private int fileSize;
	private String mapName;
	private String fileName;
	private String mimeType;
	
	public OfflineMapFile() {
		
	}
	
	public final String getMapName() {
		return this.mapName;
	}
	
	public final String getFileName() {
		return this.fileName;
	}
	
	public final int getFileSize() {
		return this.fileSize;
	}
	
	public final String getMimeType() {
		// Only the MIME type defaults to an empty string; the other string getters can return
		// null.
		return this.mimeType == null ? "" : this.mimeType;
	}
	
	/*
	 * Android Parcelable
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Size, map name, file name, MIME type: the order the Parcel constructor reads after its
		// data check.
		dest.writeInt(this.fileSize);
		dest.writeString(this.mapName);
		dest.writeString(this.fileName);
		dest.writeString(this.mimeType);
	}
	
	public OfflineMapFile(Parcel source) {
		ParcelUtils.ensureDataAvailable(source);

		this.fileSize = source.readInt();
		this.mapName = source.readString();
		this.fileName = source.readString();
		this.mimeType = source.readString();
	}
	
	public static Parcelable.Creator<OfflineMapFile> CREATOR = new OfflineMapFileCreator();

}
