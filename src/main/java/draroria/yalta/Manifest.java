/*
 * Holds the app's custom permission name as a string constant.
 */
package draroria.yalta;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "draroria.yalta.permission.C2D_MESSAGE";
  }
}
