/*
 * Draws overscroll edge effects around a node's content, in one of two modes chosen by the
 * constructor. Kind 0 draws the content, then paints each animating edge effect straight onto the
 * native canvas, rotated to its side and shifted inward by that side's padding. Kind 1 records the
 * content and all edge effects into a RenderNode. It grows that node by a margin on the active
 * axis so stretched content has room, and pulls the opposite negation effect to follow each
 * stretched edge. Both modes give the canvas size to the OverscrollController before drawing, and
 * call its invalidate when any effect reports it still needs frames.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.os.Build;
import android.widget.EdgeEffect;

public final class EdgeEffectRenderer extends NodeBase implements DrawNode {
   // 0: edges are drawn straight onto the canvas with padding offsets, 1: edges are drawn into a render node
   public final int kind;
   /**
    * Receives the canvas size, supplies the packed stretch displacement, and is asked to
    * invalidate while effects still run.
    */
   public final OverscrollController overscrollState;
   /**
    * Holds the eight edge effects. In kind 1, negation effects are created on demand through
    * create(axis) when they are still null.
    */
   public final EdgeEffectSet edgeEffects;
   // Holds the padding for kind 0 and the lazily created render node for kind 1
   public Object renderData;

   /**
    * Kind 1 constructor. renderData starts null, so the render node is built on the first
    * hardware-accelerated draw that needs it.
    */
   public EdgeEffectRenderer(DelegateNode overscrollEffect, OverscrollController identity, EdgeEffectSet node) {
      super();
      this.kind = 1;
      this.overscrollState = identity;
      this.edgeEffects = node;
      this.addDelegate(overscrollEffect);
   }

   /**
    * Draws one effect turned by degrees about the canvas origin and returns EdgeEffect.draw's
    * result, which is true while the effect wants more frames. A zero angle skips the save, rotate
    * and restore.
    */
   public static boolean drawRotated(float degrees, EdgeEffect effect, Canvas canvas) {
      boolean drawn;
      if (degrees == 0.0F) {
         drawn = effect.draw(canvas);
      } else {
         int save = canvas.save();
         canvas.rotate(degrees);
         drawn = effect.draw(canvas);
         canvas.restoreToCount(save);
      }

      return drawn;
   }

   // The offset packs the x translation in the high 32 bits and the y translation in the low 32 bits
   public static boolean drawRotatedTranslated(float degrees, long offset, EdgeEffect effect, Canvas canvas) {
      // Rotation is applied before translation, so the offset is measured in the rotated frame;
      // restoreToCount undoes both.
      int save = canvas.save();
      canvas.rotate(degrees);
      canvas.translate(Float.intBitsToFloat((int)(offset >> 32)), Float.intBitsToFloat((int)(offset & 4294967295L)));
      boolean drawn = effect.draw(canvas);
      canvas.restoreToCount(save);
      return drawn;
   }

   /**
    * In both modes the controller learns the current size before anything else, and an empty size
    * draws only the content.
    */
   @Override
   public final void drawInto(NodeDrawScope scope) {
      int kind = this.kind;
      OverscrollController controller = this.overscrollState;
      EdgeEffectSet effects = this.edgeEffects;
      switch (kind) {
      case 0: {
         EdgePadding padding = (EdgePadding)this.renderData;
         CanvasScope canvasScope = scope.canvasScope;
         controller.updateSize(canvasScope.getSize());
         if (SizeChecks.isEmpty(canvasScope.getSize())) {
            scope.drawContent();
         } else {
            scope.drawContent();
            // Only the read of redrawSignal matters here; its value is discarded.
            controller.redrawSignal.getValue();
            Canvas canvas = CanvasBridge.toNative(canvasScope.drawContext.getCanvas());
            boolean needsRedraw;
            // For the left edge on a 1080 by 1920 canvas, x becomes -1920 and y is the left
            // padding in pixels. After the 270-degree turn this lays the effect along the left
            // side, that far in. needsRedraw starts false when this edge is idle.
            if (EdgeEffectSet.isAnimating(effects.left)) {
               EdgeEffect effect = effects.leftEffect();
               float x = -Float.intBitsToFloat((int)(canvasScope.getSize() & 4294967295L));
               float y = scope.toPx(padding.leftPadding(scope.getLayoutDirection()));
               needsRedraw = drawRotatedTranslated(270.0F, (long)Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 4294967295L, effect, canvas);
            } else {
               needsRedraw = false;
            }

            if (EdgeEffectSet.isAnimating(effects.top)) {
               EdgeEffect effect = effects.topEffect();
               float y = scope.toPx(padding.topPadding());
               // Each later edge calls draw before the OR with needsRedraw. This way the draw is
               // never short-circuited, and one edge reporting true keeps the invalidate request.
               needsRedraw = drawRotatedTranslated(0.0F, (long)Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(y) & 4294967295L, effect, canvas) || needsRedraw;
            }

            if (EdgeEffectSet.isAnimating(effects.right)) {
               EdgeEffect effect = effects.rightEffect();
               // The right edge uses the width rounded to whole pixels. With width 1080 and 16 px
               // of right padding, y is -1064, which under the 90-degree turn puts the effect 16
               // px in from the right side.
               int width = UiHelpers.roundToInt(Float.intBitsToFloat((int)(canvasScope.getSize() >> 32)));
               float y = scope.toPx(padding.rightPadding(scope.getLayoutDirection())) + -(float)width;
               needsRedraw = drawRotatedTranslated(90.0F, (long)Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(y) & 4294967295L, effect, canvas) || needsRedraw;
            }

            // For the bottom edge, a 180-degree turn with x at minus the width and y at minus the
            // height plus the bottom padding places the effect along the bottom, lifted by that
            // padding.
            if (EdgeEffectSet.isAnimating(effects.bottom)) {
               EdgeEffect effect = effects.bottomEffect();
               float bottom = scope.toPx(padding.bottomPadding());
               float x = -Float.intBitsToFloat((int)(canvasScope.getSize() >> 32));
               float y = -Float.intBitsToFloat((int)(canvasScope.getSize() & 4294967295L)) + bottom;
               needsRedraw = drawRotatedTranslated(180.0F, (long)Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 4294967295L, effect, canvas) || needsRedraw;
            }

            // At least one edge is still animating, so the controller is asked for another frame.
            if (needsRedraw) {
               controller.invalidate();
            }
         }

         return;
      }
      default: {
         CanvasScope canvasScope = scope.canvasScope;
         controller.updateSize(canvasScope.getSize());
         Canvas canvas = CanvasBridge.toNative(canvasScope.drawContext.getCanvas());
         // In this mode the signal is read before the empty-size check, so an empty node reads it
         // too.
         controller.redrawSignal.getValue();
         if (SizeChecks.isEmpty(canvasScope.getSize())) {
            scope.drawContent();
         } else if (!canvas.isHardwareAccelerated()) {
            EdgeEffect top = effects.top;
            if (top != null) {
               top.finish();
            }

            EdgeEffect bottom = effects.bottom;
            if (bottom != null) {
               bottom.finish();
            }

            EdgeEffect left = effects.left;
            if (left != null) {
               left.finish();
            }

            EdgeEffect right = effects.right;
            if (right != null) {
               right.finish();
            }

            EdgeEffect topNegation = effects.topNegation;
            if (topNegation != null) {
               topNegation.finish();
            }

            EdgeEffect bottomNegation = effects.bottomNegation;
            if (bottomNegation != null) {
               bottomNegation.finish();
            }

            EdgeEffect leftNegation = effects.leftNegation;
            if (leftNegation != null) {
               leftNegation.finish();
            }

            EdgeEffect rightNegation = effects.rightNegation;
            if (rightNegation != null) {
               rightNegation.finish();
            }

            scope.drawContent();
         } else {
            // This margin is added on each side of the active axis to leave room for stretch: 30
            // converted by toPx.
            float maxPx = scope.toPx(30.0F);
            // An axis counts as active when either of its edge effects is animating or either of
            // its negation effects is stretched.
            boolean verticalActive = EdgeEffectSet.isAnimating(effects.top) || EdgeEffectSet.isStretched(effects.topNegation) || EdgeEffectSet.isAnimating(effects.bottom) || EdgeEffectSet.isStretched(effects.bottomNegation);
            boolean horizontalActive = EdgeEffectSet.isAnimating(effects.left) || EdgeEffectSet.isStretched(effects.leftNegation) || EdgeEffectSet.isAnimating(effects.right) || EdgeEffectSet.isStretched(effects.rightNegation);
            // When both axes are active the node keeps the canvas size. Only vertical adds twice
            // the rounded margin to the width, and only horizontal adds it to the height. With
            // neither, the content is drawn directly and the node is untouched. For example, a
            // margin of 90 on a 1080 by 1920 canvas with only vertical activity gives a 1260 by
            // 1920 node.
            if (verticalActive && horizontalActive) {
               RenderNodes.setPosition(getRenderNode(), canvas.getWidth(), canvas.getHeight());
            } else if (verticalActive) {
               RenderNode node = getRenderNode();
               int width = canvas.getWidth();
               RenderNodes.setPosition(node, UiHelpers.roundToInt(maxPx) * 2 + width, canvas.getHeight());
            } else {
               if (!horizontalActive) {
                  scope.drawContent();
                  return;
               }

               RenderNode node = getRenderNode();
               int width = canvas.getWidth();
               int height = canvas.getHeight();
               RenderNodes.setPosition(node, width, UiHelpers.roundToInt(maxPx) * 2 + height);
            }

            // Everything up to endRecording goes into the render node, in edge order left, top,
            // right, bottom, with each negation drawn before its edge.
            RecordingCanvas recording = getRenderNode().beginRecording();
            boolean leftStretched = EdgeEffectSet.isStretched(effects.leftNegation);
            Axis horizontal = Axis.Horizontal;
            // A stretched negation is drawn at the angle opposite its edge and then finished at
            // once, so it lasts this frame unless it is pulled again.
            if (leftStretched) {
               EdgeEffect negation = effects.leftNegation;
               if (negation == null) {
                  negation = effects.create(horizontal);
                  effects.leftNegation = negation;
               }

               drawRotated(90.0F, negation, recording);
               negation.finish();
            }

            boolean needsRedraw;
            if (EdgeEffectSet.isAnimating(effects.left)) {
               EdgeEffect effect = effects.leftEffect();
               needsRedraw = drawRotated(270.0F, effect, recording);
               // While the left edge is stretched, its negation is pulled by the same distance,
               // taken from getDistance on API 31 and later and 0 before that. The pull position
               // is 1 minus the y displacement, so a y displacement of 0.25 gives 0.75.
               if (EdgeEffectSet.isStretched(effects.left)) {
                  float displacementY = Float.intBitsToFloat((int)(controller.displacement() & 4294967295L));
                  EdgeEffect negation = effects.leftNegation;
                  if (negation == null) {
                     negation = effects.create(horizontal);
                     effects.leftNegation = negation;
                  }

                  int sdk = Build.VERSION.SDK_INT;
                  float distance;
                  if (sdk >= 31) {
                     distance = EdgeEffectApi31.getDistance(effect);
                  } else {
                     distance = 0.0F;
                  }

                  float pull = 1.0F - displacementY;
                  if (sdk >= 31) {
                     EdgeEffectApi31.pullDistance(negation, distance, pull);
                  } else {
                     negation.onPull(distance, pull);
                  }
               }
            } else {
               needsRedraw = false;
            }

            boolean topStretched = EdgeEffectSet.isStretched(effects.topNegation);
            Axis vertical = Axis.Vertical;
            if (topStretched) {
               EdgeEffect negation = effects.topNegation;
               if (negation == null) {
                  negation = effects.create(vertical);
                  effects.topNegation = negation;
               }

               drawRotated(180.0F, negation, recording);
               negation.finish();
            }

            if (EdgeEffectSet.isAnimating(effects.top)) {
               EdgeEffect effect = effects.topEffect();
               needsRedraw = drawRotated(0.0F, effect, recording) || needsRedraw;
               if (EdgeEffectSet.isStretched(effects.top)) {
                  // The top edge passes the x half of the packed displacement to its negation
                  // unchanged.
                  float displacementX = Float.intBitsToFloat((int)(controller.displacement() >> 32));
                  EdgeEffect negation = effects.topNegation;
                  if (negation == null) {
                     negation = effects.create(vertical);
                     effects.topNegation = negation;
                  }

                  int sdk = Build.VERSION.SDK_INT;
                  float distance;
                  if (sdk >= 31) {
                     distance = EdgeEffectApi31.getDistance(effect);
                  } else {
                     distance = 0.0F;
                  }

                  if (sdk >= 31) {
                     EdgeEffectApi31.pullDistance(negation, distance, displacementX);
                  } else {
                     negation.onPull(distance, displacementX);
                  }
               }
            }

            if (EdgeEffectSet.isStretched(effects.rightNegation)) {
               EdgeEffect negation = effects.rightNegation;
               if (negation == null) {
                  negation = effects.create(horizontal);
                  effects.rightNegation = negation;
               }

               drawRotated(270.0F, negation, recording);
               negation.finish();
            }

            if (EdgeEffectSet.isAnimating(effects.right)) {
               EdgeEffect effect = effects.rightEffect();
               needsRedraw = drawRotated(90.0F, effect, recording) || needsRedraw;
               if (EdgeEffectSet.isStretched(effects.right)) {
                  // The right edge passes the y half of the displacement unchanged, mirroring the
                  // top edge.
                  float displacementY = Float.intBitsToFloat((int)(controller.displacement() & 4294967295L));
                  EdgeEffect negation = effects.rightNegation;
                  if (negation == null) {
                     negation = effects.create(horizontal);
                     effects.rightNegation = negation;
                  }

                  int sdk = Build.VERSION.SDK_INT;
                  float distance;
                  if (sdk >= 31) {
                     distance = EdgeEffectApi31.getDistance(effect);
                  } else {
                     distance = 0.0F;
                  }

                  if (sdk >= 31) {
                     EdgeEffectApi31.pullDistance(negation, distance, displacementY);
                  } else {
                     negation.onPull(distance, displacementY);
                  }
               }
            }

            if (EdgeEffectSet.isStretched(effects.bottomNegation)) {
               EdgeEffect negation = effects.bottomNegation;
               if (negation == null) {
                  negation = effects.create(vertical);
                  effects.bottomNegation = negation;
               }

               drawRotated(0.0F, negation, recording);
               negation.finish();
            }

            if (EdgeEffectSet.isAnimating(effects.bottom)) {
               EdgeEffect effect = effects.bottomEffect();
               needsRedraw = drawRotated(180.0F, effect, recording) || needsRedraw;
               if (EdgeEffectSet.isStretched(effects.bottom)) {
                  float displacementX = Float.intBitsToFloat((int)(controller.displacement() >> 32));
                  EdgeEffect negation = effects.bottomNegation;
                  if (negation == null) {
                     negation = effects.create(vertical);
                     effects.bottomNegation = negation;
                  }

                  int sdk = Build.VERSION.SDK_INT;
                  float distance;
                  if (sdk >= 31) {
                     distance = EdgeEffectApi31.getDistance(effect);
                  } else {
                     distance = 0.0F;
                  }

                  // The bottom edge mirrors the left: its pull position is 1 minus the x
                  // displacement.
                  float pull = 1.0F - displacementX;
                  if (sdk >= 31) {
                     EdgeEffectApi31.pullDistance(negation, distance, pull);
                  } else {
                     negation.onPull(distance, pull);
                  }
               }
            }

            if (needsRedraw) {
               controller.invalidate();
            }

            // Content shifts by the margin only on the axis that widened the node. With only
            // vertical activity, offsetX is the margin and offsetY is 0, so the content sits
            // centred in the 1260-wide node from the earlier example.
            float offsetX;
            if (horizontalActive) {
               offsetX = 0.0F;
            } else {
               offsetX = maxPx;
            }

            float offsetY = maxPx;
            if (verticalActive) {
               offsetY = 0.0F;
            }

            // The draw context's density, direction, canvas, size and layer are captured here, so
            // the finally block can put them back even if drawing the content throws.
            LayoutDir layoutDirection = scope.getLayoutDirection();
            CanvasAdapter adapter = new CanvasAdapter();
            adapter.nativeCanvas = recording;
            long size = canvasScope.getSize();
            DrawState context = canvasScope.drawContext;
            DrawParams params = ((CanvasScope)context.owner).drawParams;
            DensityInfo previousDensity = params.density;
            LayoutDir previousDirection = params.layoutDirection;
            DrawCanvas previousCanvas = context.getCanvas();
            long previousSize = canvasScope.drawContext.getSize();
            DrawState current = canvasScope.drawContext;
            DrawLayer previousLayer = (DrawLayer)current.layer;
            // Content is recorded into the render node with the draw context pointed at the recording canvas
            current.setDensity(scope);
            current.setLayoutDirection(layoutDirection);
            current.setCanvas(adapter);
            current.setSize(size);
            current.layer = null;
            // The adapter wraps the recording canvas, and its save and restore bracket the
            // translated content drawing.
            adapter.save();
            float restoreX;
            float restoreY;
            try {
               ((TransformOps)canvasScope.drawContext.transform).translate(offsetX, offsetY);
               try {
                  scope.drawContent();
               } catch (Throwable error) {
                  ((TransformOps)canvasScope.drawContext.transform).translate(-offsetX, -offsetY);
                  throw error;
               }

               // On success the translation is undone, and the negated offsets are kept to
               // position the node afterwards.
               TransformOps transform = (TransformOps)canvasScope.drawContext.transform;
               restoreX = -offsetX;
               restoreY = -offsetY;
               transform.translate(restoreX, restoreY);
            } finally {
               adapter.restore();
               DrawState restored = canvasScope.drawContext;
               restored.setDensity(previousDensity);
               restored.setLayoutDirection(previousDirection);
               restored.setCanvas(previousCanvas);
               restored.setSize(previousSize);
               restored.layer = previousLayer;
            }

            // The finished node is drawn on the real canvas shifted back by the margin. The
            // content then lines up with its layout position, and the margins extend past its
            // bounds.
            getRenderNode().endRecording();
            int save = canvas.save();
            canvas.translate(restoreX, restoreY);
            canvas.drawRenderNode(getRenderNode());
            canvas.restoreToCount(save);
         }

         return;
      }
      }
   }

   /**
    * Creates the render node on first use and caches it in renderData. Only the kind 1 path calls
    * it: in kind 0, renderData holds the padding and the cast would throw.
    */
   public RenderNode getRenderNode() {
      RenderNode node = (RenderNode)this.renderData;
      if (node == null) {
         node = RenderNodes.create();
         this.renderData = node;
      }

      return node;
   }

   /**
    * Kind 0 constructor. renderData holds the EdgePadding read for each edge offset, and no render
    * node is ever created.
    */
   public EdgeEffectRenderer(DelegateNode overscrollEffect, OverscrollController identity, EdgeEffectSet node, EdgePadding scrollCaptureTarget) {
      super();
      this.kind = 0;
      this.overscrollState = identity;
      this.edgeEffects = node;
      this.renderData = scrollCaptureTarget;
      this.addDelegate(overscrollEffect);
   }
}
