// Stand-in for the colour picker library's OnValueChangedListener, which its slider base class
// (app/widgets/SliderView, a copy of that library's code) names.
package app.widgets;

public interface ValueChangedListener {
    void onValueChanged(float value);
}
