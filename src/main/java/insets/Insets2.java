/*
 * An immutable set of four integer edge amounts that converts to and from the platform Insets and
 * Rect types. Construction through the of factory returns the shared EMPTY instance when all four
 * edges are zero. union combines two sets edge by edge, and equals/hashCode compare by value.
 */
package insets;

import android.graphics.Insets;
import android.graphics.Rect;

public final class Insets2 {
   /**
    * Shared all-zero instance returned by of for zero input.
    */
   public static final Insets2 EMPTY = new Insets2(0, 0, 0, 0);
   public final int left;
   public final int top;
   public final int right;
   public final int bottom;

   public Insets2(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && Insets2.class == other.getClass()) {
         Insets2 insets = (Insets2)other;
         if (this.bottom != insets.bottom) {
            return false;
         } else if (this.left != insets.left) {
            return false;
         } else if (this.right != insets.right) {
            return false;
         } else {
            return this.top == insets.top;
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Standard 31-multiplier hash: edges (1, 2, 3, 4) give ((1·31+2)·31+3)·31+4 = 31810.
      int result = this.left;
      result = result * 31 + this.top;
      result = result * 31 + this.right;
      result = result * 31 + this.bottom;
      return result;
   }

   @Override
   public final String toString() {
      return "Insets{left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + '}';
   }

   public final Insets toPlatform() {
      return InsetsHelper.of(this.left, this.top, this.right, this.bottom);
   }

   public static Insets2 of(int left, int top, int right, int bottom) {
      // Zero input reuses EMPTY instead of allocating.
      return left == 0 && top == 0 && right == 0 && bottom == 0 ? EMPTY : new Insets2(left, top, right, bottom);
   }

   /**
    * Reads the Rect's four coordinates directly as edge amounts, not as a width or height.
    */
   public static Insets2 fromRect(Rect rect) {
      return of(rect.left, rect.top, rect.right, rect.bottom);
   }

   public static Insets2 fromInsets(Insets insets) {
      return of(insets.left, insets.top, insets.right, insets.bottom);
   }

   /**
    * Takes the larger value per edge: (10, 0, 5, 0) and (0, 20, 5, 0) give (10, 20, 5, 0).
    */
   public static Insets2 union(Insets2 first, Insets2 second) {
      return of(Math.max(first.left, second.left), Math.max(first.top, second.top), Math.max(first.right, second.right), Math.max(first.bottom, second.bottom));
   }

   public static final class InsetsHelper {
      public static android.graphics.Insets of(int left, int top, int right, int bottom) {
         return android.graphics.Insets.of(left, top, right, bottom);
      }
   }
}
