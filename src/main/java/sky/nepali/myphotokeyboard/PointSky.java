/*
 * Mutable point holding a position and an optional offset; toString prints only the position.
 */
package sky.nepali.myphotokeyboard;

class PointSky {
  float x;
  float y;
  float dx, dy;

  @Override
  public String toString() {
    return x + ", " + y;
  }

  public PointSky(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public PointSky(float dx, float dy, float x, float y) {
	this.dx=dx;
	this.dy=dy;
    this.x = x;
    this.y = y;
  }
}
