/*
 * Turns an animated Lottie polystar, either a star or a polygon, into an Android Path. The
 * constructor takes one keyframe animation per property, registers each with the layer, and
 * listens for updates. getPath rebuilds the path only when needed: pathDirty true means the stored
 * path is current, and any value change resets it to false through markDirty. Trim paths collected
 * in setContents are applied to each rebuilt path.
 */
package shapes;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

import keyframe.KeyframeAnimation;
import keypath.KeyPath;
import properties.AnimatableProperty;
import utils.KeyPaths;
import value.ValueCallback;

/**
 * Convert a polystar shape to path.
 */
public class PolystarContent implements PathContent, KeyframeAnimation.AnimationListener, KeyPathElementContent {
  /** Scales the control points of rounded star corners. */
  private static final float POLYSTAR_MAGIC_NUMBER = 0.47829f;

  /**
   * A single Path instance is reset and refilled on each rebuild, and getPath always returns this
   * same object.
   */
  private final Path path = new Path();

  private final String name;
  private final PolystarShape.Type starType;
  private final boolean hidden;
  /**
   * markDirty calls invalidateSelf on this so the new shape is drawn.
   */
  private final com.airbnb.lottie.a_2 lottieDrawable;

  private final KeyframeAnimation points;
  private final KeyframeAnimation position;
  private final KeyframeAnimation rotation;
  /**
   * The inner radius and inner roundness stay null for polygons, which have no inner vertices.
   */
  private final KeyframeAnimation innerRadius;
  private final KeyframeAnimation outerRadius;
  private final KeyframeAnimation innerRoundness;
  private final KeyframeAnimation outerRoundness;

  /**
   * True once the path holds the current shape, and false after any value update to force a
   * rebuild.
   */
  private boolean pathDirty;

  /**
   * Holds the simultaneous trim paths that setContents gathers, applied after every rebuild.
   */
  private CompoundTrimPathContent trimPaths = new CompoundTrimPathContent();

  public PolystarContent(com.airbnb.lottie.a_2 lottieDrawable, com.airbnb.lottie.model.layer.a_2 layer, PolystarShape polystarShape) {
    this.lottieDrawable = lottieDrawable;
    this.name = polystarShape.d();
    this.starType = polystarShape.j();
    this.hidden = polystarShape.k();
    this.points = polystarShape.g().a();
    this.position = polystarShape.h().a();
    this.rotation = polystarShape.i().a();
    this.outerRadius = polystarShape.e().a();
    this.outerRoundness = polystarShape.f().a();
    if (starType == PolystarShape.Type.STAR) {
      this.innerRadius = polystarShape.b().a();
      this.innerRoundness = polystarShape.c().a();
    } else {
      this.innerRadius = null;
      this.innerRoundness = null;
    }

    layer.h(points);
    layer.h(position);
    layer.h(rotation);
    layer.h(outerRadius);
    layer.h(outerRoundness);
    if (starType == PolystarShape.Type.STAR) {
      layer.h(innerRadius);
      layer.h(innerRoundness);
    }

    // Each registered animation reports updates to onValueChanged, which invalidates the stored
    // path.
    points.addUpdateListener(this);
    position.addUpdateListener(this);
    rotation.addUpdateListener(this);
    outerRadius.addUpdateListener(this);
    outerRoundness.addUpdateListener(this);
    if (starType == PolystarShape.Type.STAR) {
      innerRadius.addUpdateListener(this);
      innerRoundness.addUpdateListener(this);
    }
  }

  /**
   * Vertices start at outerRadius at angle rotation minus 90 degrees, straight up in screen
   * coordinates, and step 360/numPoints degrees. For example, 5 points, rotation 0 and radius 100
   * start at (0,-100) and take five 72-degree steps back to the start.
   */
  private void createPolygonPath() {
    // Fractional point counts are floored, so 5.7 draws a pentagon.
    int numPoints = (int) Math.floor((Float) points.getValue());
    float rotationValue = this.rotation == null ? 0 : (Float) rotation.getValue();
    double currentAngle = Math.toRadians(rotationValue - 90.0);

    // Roundness is a percentage. Each rounded edge uses handles tangent to the circle of length
    // radius times roundness times 0.25, for example 100 * 0.5 * 0.25 = 12.5.
    float roundedCorner = (Float) outerRoundness.getValue() / 100f;
    float points = (Float) outerRadius.getValue();

    float x = (float) (points * Math.cos(currentAngle));
    float y = (float) (points * Math.sin(currentAngle));
    path.moveTo(x, y);
    double angleIncrement = (float) (2 * Math.PI / numPoints);
    currentAngle += angleIncrement;
    for (int i = 0; i < Math.ceil(numPoints); i++) {
      float nextX = (float) (points * Math.cos(currentAngle));
      float nextY = (float) (points * Math.sin(currentAngle));

      if (roundedCorner != 0) {
        // Subtracting 90 degrees from a vertex's polar angle gives the tangent direction for its
        // control handle.
        double angle = (float) (Math.atan2(y, x) - Math.PI / 2f);
        float cp1x = (float) Math.cos(angle);
        float cp1y = (float) Math.sin(angle);
        double angle2 = (float) (Math.atan2(nextY, nextX) - Math.PI / 2f);
        float cp2x = (float) Math.cos(angle2);
        float cp2y = (float) Math.sin(angle2);

        float cornerRadius = points * roundedCorner * 0.25f;

        path.cubicTo(x - cp1x * cornerRadius, y - cp1y * cornerRadius,
            nextX + cp2x * cornerRadius, nextY + cp2y * cornerRadius, nextX, nextY);
      } else {
        path.lineTo(nextX, nextY);
      }

      currentAngle += angleIncrement;

      x = nextX;
      y = nextY;
    }

    // Vertices are computed around the origin and then shifted to the animated position.
    PointF position = (PointF) this.position.getValue();
    path.offset(position.x, position.y);
    path.close();
  }

  /**
   * Alternates outer and inner vertices, two segments per point, and supports fractional point
   * counts. With points 5.5, each point spans 65.45 degrees, the start angle shifts by 16.36
   * degrees, and the path starts at radius inner + (outer - inner) * 0.5. It then draws ceil(5.5)
   * * 2 = 12 segments, with the second-to-last angle step shortened to 16.36 degrees.
   */
  private void createStarPath() {
    float points = (Float) this.points.getValue();

    float rotationValue = this.rotation == null ? 0 : (Float) rotation.getValue();
    double currentAngle = Math.toRadians(rotationValue - 90.0);
    float anglePerPoint = (float) (2 * Math.PI / points);
    float halfAnglePerPoint = anglePerPoint / 2f;
    // The fractional part, for example 0.5 for 5.5 points, sizes the partial point.
    float partialPointAmount = points - (int) points;
    if (partialPointAmount != 0) {
      currentAngle += halfAnglePerPoint * (1f - partialPointAmount);
    }

    float outerRadius = (Float) this.outerRadius.getValue();
    float innerRadius = (Float) this.innerRadius.getValue();
    float innerRoundedness = innerRoundness != null ? (Float) innerRoundness.getValue() / 100f : 0;
    float outerRoundedness = outerRoundness != null ? (Float) outerRoundness.getValue() / 100f : 0;

    float x = 0, y = 0, previousX, previousY;
    float partialPointRadius = 0;
    if (partialPointAmount != 0) {
      partialPointRadius = innerRadius + (outerRadius - innerRadius) * partialPointAmount;
      x = (float) (partialPointRadius * Math.cos(currentAngle));
      y = (float) (partialPointRadius * Math.sin(currentAngle));
      path.moveTo(x, y);
      currentAngle += anglePerPoint * partialPointAmount / 2f;
    } else {
      x = (float) (outerRadius * Math.cos(currentAngle));
      y = (float) (outerRadius * Math.sin(currentAngle));
      path.moveTo(x, y);
      // Move half a point since we're only starting a point (from the outer radius) and not ending one.
      currentAngle += halfAnglePerPoint;
    }

    // False first, so the first segment heads to the inner radius; the flag then alternates every
    // segment.
    boolean longSegment = false;
    double numPoints = Math.ceil(points) * 2;
    for (int i = 0; i < numPoints; i++) {
      float radius = longSegment ? outerRadius : innerRadius;

      float dTheta = halfAnglePerPoint;

      // The partial point shortens the last angle step and ends on its own radius.
      if (partialPointRadius != 0) {
        if (i == numPoints - 2) {
          dTheta = anglePerPoint * partialPointAmount / 2f;
        }
        if (i == numPoints - 1) {
          radius = partialPointRadius;
        }
      }

      previousX = x;
      previousY = y;
      x = (float) (radius * Math.cos(currentAngle));
      y = (float) (radius * Math.sin(currentAngle));

      if (innerRoundedness == 0 && outerRoundedness == 0) {
        path.lineTo(x, y);
      } else {
        // Each handle runs tangent to the circle at its own endpoint.
        double cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2f);
        float cp1Dx = (float) Math.cos(cp1Theta);
        float cp1Dy = (float) Math.sin(cp1Theta);
        double cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2f);
        float cp2Dx = (float) Math.cos(cp2Theta);
        float cp2Dy = (float) Math.sin(cp2Theta);

        // The handle at the segment's start uses the roundness and radius of the circle that start
        // point lies on, and the end handle uses the other circle's values.
        float cp1Roundedness = longSegment ? innerRoundedness : outerRoundedness;
        float cp2Roundedness = longSegment ? outerRoundedness : innerRoundedness;

        float cp1Radius = longSegment ? innerRadius : outerRadius;
        float cp2Radius = longSegment ? outerRadius : innerRadius;

        // Handle length is radius times roundness times 0.47829, for example 100 * 0.5 * 0.47829 =
        // 23.9.
        float cp1x = cp1Radius * cp1Roundedness * POLYSTAR_MAGIC_NUMBER * cp1Dx;
        float cp1y = cp1Radius * cp1Roundedness * POLYSTAR_MAGIC_NUMBER * cp1Dy;
        float cp2x = cp2Radius * cp2Roundedness * POLYSTAR_MAGIC_NUMBER * cp2Dx;
        float cp2y = cp2Radius * cp2Roundedness * POLYSTAR_MAGIC_NUMBER * cp2Dy;

        // On the first and last segments the handles shrink by the partial amount, so the partial
        // point is rounded in proportion to its size.
        if (partialPointAmount != 0) {
          if (i == 0) {
            cp1x *= partialPointAmount;
            cp1y *= partialPointAmount;
          } else if (i == numPoints - 1) {
            cp2x *= partialPointAmount;
            cp2y *= partialPointAmount;
          }
        }

        path.cubicTo(previousX - cp1x, previousY - cp1y,
            x + cp2x, y + cp2y,
            x, y);
      }

      currentAngle += dTheta;
      longSegment = !longSegment;
    }

    PointF position = (PointF) this.position.getValue();
    path.offset(position.x, position.y);
    path.close();
  }

  /**
   * Clears pathDirty, so the next getPath rebuilds the shape.
   */
  private void markDirty() {
    pathDirty = false;
    lottieDrawable.invalidateSelf();
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Path getPath() {
    // Returns the stored path unchanged while no value has changed since the last build.
    if (pathDirty) {
      return path;
    }

    path.reset();

    // A hidden shape yields an empty path, which is marked current so it is not rebuilt each
    // frame.
    if (hidden) {
      pathDirty = true;
      return path;
    }

    switch (starType) {
      case STAR:
        createStarPath();
        break;
      case POLYGON:
        createPolygonPath();
        break;
    }

    path.close();
    // Trimming runs on the finished outline, after it has been offset to the position.
    trimPaths.apply(path);
    pathDirty = true;
    return path;
  }

  @Override
  public <T> void setValueCallback(T property, ValueCallback<T> callback) {
    // Routes a value callback to the matching animation. Inner properties are ignored for polygons
    // because their animations are null.
    if (property == AnimatableProperty.POLYSTAR_POINTS) {
      points.setCallback(callback);
    } else if (property == AnimatableProperty.POLYSTAR_ROTATION) {
      rotation.setCallback(callback);
    } else if (property == AnimatableProperty.POSITION) {
      position.setCallback(callback);
    } else if (property == AnimatableProperty.POLYSTAR_INNER_RADIUS && innerRadius != null) {
      innerRadius.setCallback(callback);
    } else if (property == AnimatableProperty.POLYSTAR_OUTER_RADIUS) {
      outerRadius.setCallback(callback);
    } else if (property == AnimatableProperty.POLYSTAR_INNER_ROUNDEDNESS && innerRoundness != null) {
      innerRoundness.setCallback(callback);
    } else if (property == AnimatableProperty.POLYSTAR_OUTER_ROUNDEDNESS) {
      outerRoundness.setCallback(callback);
    }
  }

  @Override
  public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    KeyPaths.resolve(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  @Override
  public void onValueChanged() {
    markDirty();
  }

  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    // Only SIMULTANEOUSLY trim paths among the contents before this one are collected. This shape
    // listens to each one, so a trim change also triggers a path rebuild.
    for (int j = 0; j < contentsBefore.size(); j++) {
      Content content = contentsBefore.get(j);
      if (content instanceof TrimPathContent) {
        TrimPathContent trimPath = (TrimPathContent) content;
        if (trimPath.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
          trimPaths.addTrimPath(trimPath);
          trimPath.addListener(this);
        }
      }
    }
  }
}
