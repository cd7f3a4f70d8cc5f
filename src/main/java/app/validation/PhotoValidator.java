/*
 * Checks a picked photo against an optional size rule and an optional MIME type rule, and shows a
 * toast with a themed message when a rule fails. validate runs each rule that is present and
 * passes its ValidationResult through toastIfFailed, which shows the message on failure and
 * returns whether the check passed. Messages come from ThemeResolver, with size limits formatted
 * as B, KB or MB. Constructors that take a mask and a marker replace each argument whose bit is
 * set with its default before delegating.
 */
package app.validation;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.IntRange;

import com.josephuszhou.wudaozi.R;
import com.josephuszhou.wudaozi.entity.PhotoEntity;


import app.util.ThemeResolver;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 图片验证器
 * @property sizeRule SizeRule?
 * @property mimeRule MimeTypeRule?
 */
public final class PhotoValidator {
    @Nullable
    public SizeRule sizeRule;
    @Nullable
    public MimeTypeRule mimeRule;

    public PhotoValidator(@Nullable SizeRule sizeRule, @Nullable MimeTypeRule typeRule) {
        this.sizeRule = sizeRule;
        this.mimeRule = typeRule;
    }

    /**
     * The size check runs first and && short-circuits, so a photo that fails on size is never
     * type-checked and gets a single toast. With neither rule, result stays null and the photo
     * passes.
     */
    public final boolean validate(@NotNull Context context, @NotNull PhotoEntity entity) {
        // 判定是否为null
        Boolean result = null;
        if (sizeRule != null) {
            if (mimeRule != null) {
                result = sizeRule.checkSize(
                        context, entity.getSize()).toastIfFailed(context) &&
                        mimeRule.checkType(
                                context, entity.getMimeType()).toastIfFailed(context);
            } else {
                result = sizeRule.checkSize(context, entity.getSize()).toastIfFailed(context);
            }
        } else {
            if (mimeRule != null) {
                result = mimeRule.checkType(context, entity.getMimeType()).toastIfFailed(context);
            }
        }
        return result != null ? result : true;
    }

    public static final class SizeRule {
        public static final SizeRuleAccessor accessor = new SizeRuleAccessor();
        /**
         * 0 doubles as the no-limit marker for both minSize and maxSize, so a limit of exactly 0
         * bytes cannot be expressed.
         */
        public static final int MODE_NO_LIMIT = 0;
        public static final int MODE_LIMITED = 1;

        public int minSize = 0;
        public int maxSize = 0;

        public SizeRule(@IntRange(from = 0) int minSize, @IntRange(from = 0) int maxSize) {
            this.minSize = minSize;
            this.maxSize = maxSize;
        }

        /**
         * Uses integer division, so values are truncated: 1023 gives 1023B and 1536 gives 1KB. For
         * 5000000, 5000000/1024 = 4882 and 4882/1024 = 4, giving 4MB.
         */
        private final String formatSize(int value) {
            String result;
            if (value < 1024) {
                result = value + "B";
            } else if (value / 1024 < 1024) {
                result = (value / 1024) + "KB";
            } else {
                result = (value / 1024 / 1024) + "MB";
            }
            return result;
        }

        @NotNull
        public final ValidationResult checkSize(@NotNull Context context, int size) {
            ValidationResult validationResult;
            if (minSize == MODE_NO_LIMIT) {
                if (maxSize == MODE_NO_LIMIT) {
                    validationResult = new ValidationResult(false, null, 3, null);
                } else {
                    // With only a maximum, size must lie in 1..maxSize; for example, maxSize
                    // 2097152 rejects 0 and 3000000 and names 2MB in the message.
                    if (1 <= size && maxSize >= size) {
                        validationResult = new ValidationResult(false, null, 3, null);
                    } else {
                        String message = String.format(ThemeResolver.INSTANCE.resolveString(context, R.attr.larger_than_maxsize_text, R.string.wudaozi_larger_than_maxsize), formatSize(maxSize));
                        validationResult = new ValidationResult(false, message);
                    }
                }
            } else {
                if (maxSize == MODE_NO_LIMIT) {
                    if (size >= minSize) {
                        validationResult = new ValidationResult(false, null, 3, null);
                    } else {
                        String message = String.format(ThemeResolver.INSTANCE.resolveString(context, R.attr.smaller_than_minsize_text, R.string.wudaozi_smaller_than_minsize), formatSize(minSize));
                        validationResult = new ValidationResult(false, message);
                    }
                } else {
                    // Bounds are inclusive; for example, min 10240 and max 1048576 accept both
                    // ends and report 10KB and 1MB on failure.
                    if (minSize <= size && maxSize >= size) {
                        validationResult = new ValidationResult(false, null, 3, null);
                    } else {
                        String message = String.format(ThemeResolver.INSTANCE.resolveString(context, R.attr.between_minsize_maxsize_text, R.string.wudaozi_between_minsize_maxsize), formatSize(minSize), formatSize(maxSize));
                        validationResult = new ValidationResult(false, message);
                    }
                }
            }
            return validationResult;
        }

        public SizeRule() {
            this(0, 0);
        }

        public static final class SizeRuleAccessor {
            public SizeRuleAccessor() {
            }

            public SizeRuleAccessor(DefaultConstructorMarker marker) {
                this();
            }
        }

        /**
         * Bit 1 resets minSize and bit 2 resets maxSize to MODE_NO_LIMIT.
         */
        public SizeRule(int minSize, int maxSize, int mask, DefaultConstructorMarker marker) {
            this(
                    (mask & 1) != 0 ? MODE_NO_LIMIT : minSize,
                    (mask & 2) != 0 ? MODE_NO_LIMIT : maxSize
            );
        }
    }

    public static final class MimeTypeRule {
        public static final MimeTypeRuleAccessor accessor = new MimeTypeRuleAccessor();

        @NotNull
        public static final String MIME_ANY = "image/*";
        @NotNull
        public static final String MIME_JPEG = "image/jpeg";
        @NotNull
        public static final String MIME_PNG = "image/png";
        @NotNull
        public static final String MIME_GIF = "image/gif";
        @NotNull
        public static final String MIME_BMP = "image/x-ms-bmp";
        @NotNull
        public static final String MIME_WEBP = "image/webp";

        public String[] allowedTypes;

        public MimeTypeRule(@NotNull String[] mTypes) {
            this.allowedTypes = mTypes;
        }

        @NotNull
        public final ValidationResult checkType(@NotNull Context context, @NotNull String mimeType) {
            // An empty list of types means every type passes.
            if (allowedTypes.length == 0) {
                return new ValidationResult(false, null, 3, null);
            }
            for (String type : allowedTypes) {
                if (TextUtils.equals(mimeType, type)) {
                    return new ValidationResult(false, null, 3, null);
                }
            }
            return new ValidationResult(false, ThemeResolver.INSTANCE.resolveString(
                    context, R.attr.unsupported_image_type_text, R.string.wudaozi_unsupported_image_type));
        }

        public static final class MimeTypeRuleAccessor {
            public MimeTypeRuleAccessor() {
            }

            public MimeTypeRuleAccessor(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    public static final class ValidationResult {
        public boolean passed;
        public String message;

        /**
         * Shows the toast as a side effect and returns passed, which lets validate chain results
         * with &&.
         */
        public final boolean toastIfFailed(@NotNull Context context) {
            if (!this.passed) {
                Toast.makeText(context, this.message, Toast.LENGTH_SHORT).show();
            }
            return this.passed;
        }

        public ValidationResult(boolean passed, @NotNull String message) {
            this.passed = passed;
            this.message = message;
        }

        public ValidationResult(boolean passed, String message, int mask, DefaultConstructorMarker marker) {
            // Bit 1 forces passed to true and bit 2 forces the message to an empty string, so mask
            // 3 gives a passing result with an empty message whatever the other arguments are.
            this((mask & 1) != 0 ? true : passed, (mask & 2) != 0 ? "" : message);
        }

        public ValidationResult() {
            this(false, null, 3, null);
        }
    }

    /**
     * Leaves both rules null, so validate accepts every photo without a toast.
     */
    public PhotoValidator() {
        this(null, null, 3, null);
    }

    public PhotoValidator(
            @Nullable SizeRule sizeRule, @Nullable MimeTypeRule mimeTypeRule, int mask, DefaultConstructorMarker marker) {
        this(
                (mask & 1) != 0 ? null : sizeRule,
                (mask & 2) != 0 ? null : mimeTypeRule
        );
    }
}
