/*
 * Lays text out in a single vertical column. setText splits the string into display units, and a
 * posted task measures one sample character and sets the view's height to fit every unit. onDraw
 * then paints each unit centered in its own row. Runs of digits stay together on one row, and so
 * do letters when vt_en_enter is false; any other character gets a row of its own. stringList and
 * childHeight carry state from setText to onDraw, so nothing is drawn until setText has run.
 */
package com.jaltetro.lib.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jaltetro.lib.widgets.base.R;

import java.util.ArrayList;
import java.util.List;

public class VerticalTextView extends AppCompatTextView {

  private String TAG = getClass().getSimpleName();
  /**
   * Last non-empty text passed to setText; onDraw draws nothing while it is empty.
   */
  private String textString; //回调的外部文字
  /**
   * Display units, one per row, rebuilt from scratch on each setText.
   */
  private List<String> stringList = new ArrayList<>();
  /**
   * Pixel height of one row: measured character height times space. It stays 0 until the task
   * posted by setText runs.
   */
  private float childHeight = 0;// 展示文字的高度
  private float textSize = 12; // 文字的大小
  private int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
  /**
   * Used as a multiplier on character height, not as a gap: 1 packs rows tight, and 1.5 makes each
   * row half again as tall.
   */
  private float space = 1;// 文本之间的间距
  private boolean enIsEnter = true; // 英文字母是否回车显示
  private Paint charPaint = new Paint();

  public VerticalTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    charPaint.setAntiAlias(true);
    // All three attributes are read as plain values with defaults; vt_text_size is later applied
    // in textSizeUnit, which is SP at this point.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalTextView);
    textSize = typedArray.getFloat(R.styleable.VerticalTextView_vt_text_size, 12);
    space = typedArray.getFloat(R.styleable.VerticalTextView_vt_space, 1);
    enIsEnter = typedArray.getBoolean(R.styleable.VerticalTextView_vt_en_enter, true);
    typedArray.recycle();
  }

  /**
   * 把保存的数字或英文全部组成字符串
   */
  private String charArrayToString(List<Character> tempChar) {
    // Returns null on an empty buffer so callers can skip it; otherwise it joins the characters
    // and clears the buffer, so each run is emitted once.
    if (tempChar.isEmpty()) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    for (Character str : tempChar) {
      sb.append(str);
    }
    tempChar.clear();
    return sb.toString();
  }

  /**
   * 获取一个字符的宽度和高度
   */
  private Pair<Integer, Integer> getChildH() {
    // Measures with a throwaway TextView at the stored size and unit, so the result follows
    // textSize rather than this view's paint; the height is the full bottom-minus-top line box of
    // one sample character.
    TextView textView = new TextView(getContext());
    textView.setTextSize(textSizeUnit, textSize);
    String text = "你";
    textView.setText(text);
    TextPaint textPaint1 = textView.getPaint();
    Paint.FontMetrics fontMetrics = textPaint1.getFontMetrics();
    int childW = (int) textPaint1.measureText(text);// 每个字符的宽度
    int childH = (int) (fontMetrics.bottom - fontMetrics.top);// 可以理解为每个字符的高度
    return new Pair<>(childW, childH);
  }

  /**
   * 需要区分数字和字母
   */
  protected List<String> getKeyChar(String text) {
    // Walks the text once. Digits are buffered, and letters too when enIsEnter is false; any other
    // character flushes the buffer as one unit and then becomes a unit of its own. With enIsEnter
    // true, "ab12c" gives a, b, 12, c; with it false the whole string stays one unit.
    char[] chars = new char[text.length()];
    List<Character> tempChar = new ArrayList<>();
    List<String> str = new ArrayList<>();
    for (int i = 0; i < chars.length; i++) {
      char c = text.charAt(i);
      if (Character.isDigit(c)) {// 是否为数字
        tempChar.add(c);
      } else {// 数字之外的字，则单独换行处理
        if (!enIsEnter) { //仅仅处理英文字母，如果字母之间还是存在间距，需要处理
          if (Character.isLowerCase(c) || Character.isUpperCase(c)) {
            tempChar.add(c);
            continue;
          }
        }
        String s = charArrayToString(tempChar);
        if (s != null) {
          str.add(s);
        }
        str.add(String.valueOf(c));
      }
    }
    // Flushes a run that reaches the end of the text, which the loop alone would never emit.
    if (!tempChar.isEmpty()) {// 数字结尾
      String s = charArrayToString(tempChar);
      if (s != null) {
        str.add(s);
      }
    }
    return str;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (stringList.size() == 0) {
      return;
    }
    if (TextUtils.isEmpty(textString)) {
      return;
    }
    // The paint takes the inherited pixel text size, color and typeface at draw time, so style
    // changes show on the next redraw.
    charPaint.setTextSize(getTextSize());
    charPaint.setTextAlign(Paint.Align.CENTER);
    charPaint.setColor(getCurrentTextColor());
    charPaint.setTypeface(getTypeface());
    Paint.FontMetrics fontMetrics = charPaint.getFontMetrics();
    int minSize = stringList.size();
    for (int i = 0; i < minSize; i++) {
      String text = stringList.get(i);
      // Baseline of row i: the row's vertical middle minus half of ascent plus descent, which
      // centers the glyphs. With childHeight 40, ascent -30 and descent 8, row 0 sits at 20 + 11 =
      // 31.
      float top = (float) ((0.5 + i) * childHeight - (fontMetrics.ascent + fontMetrics.descent) / 2);
      canvas.drawText(text, getWidth() >> 1, top, charPaint);
    }
  }

  /**
   * Null or empty text is ignored and the previous content stays. This String overload fills the
   * units and redraws; the height is computed later in a task deferred through post.
   */
  public void setText(String text) {
    if (TextUtils.isEmpty(text)) {
      return;
    } else {
      textString = text;
      Log.d(TAG, "text = " + text);
      stringList.clear();
      stringList.addAll(getKeyChar(text));
      post(new Runnable() {
        @Override
        public void run() {
          setTextSize(textSizeUnit, textSize);
          Pair<Integer, Integer> pair = getChildH();
          // Total height is row height times unit count; a 40 px character, space 1.5 and 4 units
          // give rows of 60 and a height of 240.
          int allHeight = (int) (pair.second * space * stringList.size());
          childHeight = pair.second * space;
          setHeight(allHeight);
          Log.d(TAG, "宽度 = " + pair.first + ", 高度 = " + allHeight + ", childH = " + pair.second);
          invalidate();
        }
      });
    }
  }

  @Override
  public void setTextSize(float size) {
    textSize = size;
    super.setTextSize(size);
  }

  @Override
  public void setTextSize(int unit, float size) {
    // Stores the raw number together with its unit.
    textSize = size;
    textSizeUnit = unit;
    super.setTextSize(unit, size);
  }
}
