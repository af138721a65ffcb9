package app.timetable;

import android.util.SparseArray;

import java.util.UUID;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Singleton that stores the given uuids.
 * 
 */
public final class UuidRegistry {
  /**
   * Created eagerly when the class loads, so getInstance needs no locking.
   */
  private static UuidRegistry instance = new UuidRegistry();

  private SparseArray<UUID> uuids;

  public static UuidRegistry getInstance() {
    return instance;
  }

  private UuidRegistry() {
    uuids = new SparseArray<UUID>();
  }

  /**
   * Generate a uuid and store it in this registry.
   * 
   * @return the uuid that was generated
   */
  public UUID generateUuid() {
    UUID uuid = UUID.randomUUID();
    // Always uses the same key, so each new UUID replaces the one before and the array holds at
    // most one.
    uuids.put(R.string.fahrinfo_uuid_name, uuid);
    return uuid;
  }

  public SparseArray<UUID> getUuids() {
    // Returns the live array, not a copy, so callers see later changes.
    return uuids;
  }
}
