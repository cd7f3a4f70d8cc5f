/*
 * Keeps the photos the user has picked, in pick order, in one shared instance reached through the
 * static accessor. photos holds the entities, and photoIds mirrors them with each id keyed by list
 * position. addPhoto and removePhoto update both, so key i matches photos.get(i). Limits come from
 * the shared PickerConfig: isFull compares the count with pickMode, and passesFilter runs its
 * filter. Photos are matched by id rather than by object.
 */
package app.selection;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import app.config2.PickerConfig;
import app.validation.PhotoValidator;

import com.josephuszhou.wudaozi.entity.PhotoEntity;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * 选择的项
 */
public final class SelectedPhotos {
    public static final SelectedPhotosAccessor accessor = new SelectedPhotosAccessor();

    public ArrayList<PhotoEntity> photos = new ArrayList<>();
    /**
     * The key is the photo's position in photos, and the value is its id.
     */
    public SparseArray<Long> photoIds = new SparseArray<>();

    public SelectedPhotos() {
    }

    public final int getCount() {
        return this.photos.size();
    }

    /**
     * Swaps in new containers instead of emptying the old ones, so a list a caller took from the
     * public fields earlier keeps its entries.
     */
    public final void clear() {
        this.photos = new ArrayList<>();
        this.photoIds = new SparseArray<>();
    }

    /**
     * addPhoto does not consult this; for example, with pickMode 3 the selection is full once the
     * third photo is added.
     */
    public final boolean isFull() {
        return photos.size() == PickerConfig.accessor.get().getPickMode();
    }

    public final void addPhoto(@NotNull PhotoEntity entity) {
        this.photos.add(entity);
        this.photoIds.put(photos.size() - 1, entity.getId());
    }

    public final void removePhoto(@NotNull PhotoEntity entity) {
        // Removes only the first photo with a matching id and does nothing when none matches. The
        // ids after it shift down one key and the last key is dropped, so {0:a,1:b,2:c} minus b
        // gives {0:a,1:c}.
        for (int i = 0, size = this.photos.size(); i < size; i++) {
            if (this.photos.get(i).getId() == entity.getId()) {
                for (int j = i; j < size - 1; j++) {
                    photoIds.put(j, photoIds.get(j + 1));
                }
                photoIds.remove(size - 1);
                photos.remove(i);
                break;
            }
        }
    }

    public final int indexOfPhoto(@NotNull PhotoEntity entity) {
        for (int index = 0, size = this.photos.size(); index < size; index++) {
            if (this.photos.get(index).getId() == entity.getId()) {
                // The position is one-based, so the first photo gives 1; Integer.MIN_VALUE marks a
                // photo that is not in the list.
                return (index + 1);
            }
        }
        return Integer.MIN_VALUE;
    }

    public final boolean passesFilter(@NotNull Context context, @NotNull PhotoEntity entity) {
        PhotoValidator photoValidator = PickerConfig.accessor.get().getFilter();
        if (photoValidator != null) {
            return photoValidator.validate(context, entity);
        }
        return true;
    }

    @NotNull
    public final ArrayList<Uri> getUris() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (PhotoEntity photo : photos) {
            uris.add(photo.getUri());
        }
        return uris;
    }


    public static final class SelectedPhotosHolder {
        public static final SelectedPhotosHolder INSTANCE = new SelectedPhotosHolder();

        public final static SelectedPhotos selection = new SelectedPhotos();

        @NotNull
        public final SelectedPhotos getSelection() {
            return selection;
        }
    }

    public static final class SelectedPhotosAccessor {

        public SelectedPhotosAccessor() {
        }

        @NotNull
        public final SelectedPhotos get() {
            return SelectedPhotosHolder.INSTANCE.getSelection();
        }

        @NotNull
        public final SelectedPhotos reset() {
            SelectedPhotos selectedPhotos = get();
            selectedPhotos.clear();
            return selectedPhotos;
        }

        public SelectedPhotosAccessor(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SelectedPhotos(DefaultConstructorMarker marker) {
        this();
    }
}
