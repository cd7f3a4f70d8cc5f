/*
 * Immutable message carrying one login flag, set only by the constructor, with equality and
 * hashing based on that flag alone.
 */
package app.trade.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserAccountEvent {
   public final boolean isLogin;

   public UserAccountEvent(boolean isLogin) {
      this.isLogin = isLogin;
   }

   public final boolean isLogin() {
      return this.isLogin;
   }

   @Override
   public boolean equals(@Nullable Object other) {
     if(this != other) {
        if (other instanceof UserAccountEvent) {
           UserAccountEvent that = (UserAccountEvent) other;
           if (this.isLogin == that.isLogin) {
              return true;
           }
        }

        return false;
     } else {
        return true;
     }
   }

   @Override
   public int hashCode() {
     // Maps true to 1 and false to 0, so the two possible events get distinct hashes.
     boolean value = this.isLogin;
     return value ? 1 : 0;
   }


  @Override
  @NotNull
   public String toString() {
      // Prints as T1UserAccountEvent(isLogin=true) or T1UserAccountEvent(isLogin=false).
      return "T1UserAccountEvent(isLogin=" + this.isLogin + ")";
    }
  }
