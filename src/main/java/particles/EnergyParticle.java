package particles;

/**
 * One dot of the charging screen's energy flow. EnergyFlowView draws it at (x, y) with the given
 * size and alpha; AnimationUpdateListener 3 moves it from startY up to the view's targetY as
 * progress runs from 0 to 1.
 */
public final class EnergyParticle {
    public float progress;
    public float x;
    public float y;
    public float startY;
    public float targetX;
    public float size;
    public int alpha;
}
