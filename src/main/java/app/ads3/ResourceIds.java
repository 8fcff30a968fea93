/*
 * Groups int constants into five nested classes by kind, each holding only public static final
 * fields and no methods. Some constants get their value where they are declared and others in a
 * static block. The two forms behave differently for code that uses them, as noted on each group.
 */
package app.ads3;

public final class ResourceIds {

  /**
   * All three values are set in the static block, so none is a compile-time constant. Callers read
   * them at run time, which first triggers this class's initialization, and they cannot be used as
   * switch case labels.
   */
  public static final class Color2 {
    public static final int colorFirst;

    public static final int colorSecond;

    public static final int colorThird;

    static {
      // The three values are consecutive, 2131100585 to 2131100587.
      colorFirst = 2131100585;
      colorSecond = 2131100586;
      colorThird = 2131100587;
    }
  }

  /**
   * Mixes both forms. A field with an initializer on its declaration is a compile-time constant
   * that gets copied into calling classes when they compile, so changing it means recompiling its
   * users. A field assigned in the static block is read from this class at run time.
   */
  public static final class Drawable2 {
    public static final int drawableFirst = 2131231167;

    public static final int drawableSecond = 2131231168;

    public static final int drawableThird = 2131231169;

    public static final int drawableFourth = 2131231170;

    public static final int drawableFifth;

    public static final int drawableSixth;

    public static final int drawableSeventh;

    /**
     * drawableEighth through drawableSixteenth form one unbroken run, 2131231598 to 2131231606,
     * even though five of them are assigned in the static block.
     */
    public static final int drawableEighth = 2131231598;

    public static final int drawableNinth = 2131231599;

    public static final int drawableTenth = 2131231600;

    public static final int drawableEleventh;

    public static final int drawableTwelfth;

    public static final int drawableThirteenth;

    public static final int drawableFourteenth;

    public static final int drawableFifteenth;

    public static final int drawableSixteenth = 2131231606;

    static {
      drawableFifth = 2131231293;
      drawableSixth = 2131231294;
      drawableSeventh = 2131231295;
      drawableEleventh = 2131231601;
      drawableTwelfth = 2131231602;
      drawableThirteenth = 2131231603;
      drawableFourteenth = 2131231604;
      drawableFifteenth = 2131231605;
    }
  }

  /**
   * Every field here is assigned in the static block, so none of them are compile-time constants.
   */
  public static final class Id {
    public static final int idFirst;

    public static final int idSecond;

    public static final int idThird;

    public static final int idFourth;

    public static final int idFifth;

    public static final int idSixth;

    public static final int idSeventh;

    public static final int idEighth;

    public static final int idNinth;

    public static final int idTenth;

    public static final int idEleventh;

    public static final int idTwelfth;

    public static final int idThirteenth;

    public static final int idFourteenth;

    public static final int idFifteenth;

    public static final int idSixteenth;

    public static final int idSeventeenth;

    public static final int idEighteenth;

    static {
      idFirst = 2131296858;
      idSecond = 2131296869;
      idThird = 2131297029;
      // idFourth through idTwelfth are consecutive, 2131297252 to 2131297260; the other values
      // here stand apart from that run.
      idFourth = 2131297252;
      idFifth = 2131297253;
      idSixth = 2131297254;
      idSeventh = 2131297255;
      idEighth = 2131297256;
      idNinth = 2131297257;
      idTenth = 2131297258;
      idEleventh = 2131297259;
      idTwelfth = 2131297260;
      idThirteenth = 2131297978;
      idFourteenth = 2131298186;
      idFifteenth = 2131298598;
      idSixteenth = 2131298599;
      idSeventeenth = 2131298600;
      idEighteenth = 2131298979;
    }
  }

  public static final class Layout {
    public static final int layoutFirst;

    public static final int layoutSecond;

    static {
      // The two values are not adjacent: 2131493123 and 2131493158.
      layoutFirst = 2131493123;
      layoutSecond = 2131493158;
    }
  }

  public static final class Style {
    public static final int styleFirst;

    public static final int styleSecond;

    public static final int styleThird;

    public static final int styleFourth;

    public static final int styleFifth;

    static {
      // Five consecutive values, 2131821292 to 2131821296.
      styleFirst = 2131821292;
      styleSecond = 2131821293;
      styleThird = 2131821294;
      styleFourth = 2131821295;
      styleFifth = 2131821296;
    }
  }
}
