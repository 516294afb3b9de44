/*
 * Plain mutable holder for one particle's position, size, targets and alpha.
 */
package zennotec.launcher.orbitui.ui.customs;

public final class Particle {
    public float x, y, size, targetX, startY;
    public int alpha;
}
