/**
 * Draws a trail of line segments built from a head point to a list of target points. buildBranches
 * makes one node list per target by jittered walks, ends each list with a tip on its target and
 * hangs short sparks off the walk nodes. update rebuilds everything on odd ticks, moves the head
 * along the list in looping mode, and removes the effect from the active list after a few
 * rebuilds. paint draws lines from nodes to the nodes their link indexes name.
 */
public final class TrailEffect extends BaseSprite {
   /**
    * Holds one node list per target point; a link value is an index into the node's own list.
    */
   private ObjectList[] branches;
   private GameStrings head;
   private int[] colors;
   private static int[] consts;
   /**
    * This is the list passed to buildBranches, not a copy, so update's removal of the head point
    * also shrinks the caller's list.
    */
   private ObjectList points;
   private long lastMoveTime;
   private boolean loop;
   private boolean closed;
   /**
    * Counts the rebuilds so far; the fifth rebuild, when age is 4, takes the effect off the active
    * list.
    */
   private int age;
   private int tick;
   private int phase;
   private int limit;

   private void buildBranches(ObjectList pts, GameStrings head, boolean closed) {
      if (pts.size() != 0) {
         this.closed = closed;
         if (!closed) {
            // order the points from left to right
            ObjectList pointList = pts;
            int size = pts.size();

            // For open trails the points are sorted by posX, ascending, by swapping each later
            // smaller point into place i.
            for(int i = consts[1]; i < size - consts[3]; ++i) {
               GameStrings current = (GameStrings)pointList.elementAt(i);

               for(int j = i + consts[3]; j < size; ++j) {
                  GameStrings other = (GameStrings)pointList.elementAt(j);
                  if (current.posX > other.posX) {
                     pointList.setElementAt(current, j);
                     pointList.setElementAt(other, i);
                     current = other;
                  }
               }
            }
         }

         this.points = pts;
         this.head = head;
         // The array gives one branch per point, and branch 0 starts with the head as its root
         // node, with link -1.
         this.branches = new ObjectList[pts.size()];

         for(int i = consts[1]; i < this.branches.length; ++i) {
            this.branches[i] = new ObjectList();
         }

         head.link = (byte)consts[8];
         this.branches[consts[1]].addElement(head);
         int target = consts[8];
         int done = consts[1];

         while(done < pts.size()) {
            int fromX = head.posX;
            int fromY = head.posY;
            // In a closed trail each walk after the first starts at the previous target point,
            // which chains the points in list order.
            if (closed && target != consts[8]) {
               GameStrings previous;
               fromX = (previous = (GameStrings)pts.elementAt(target)).posX;
               fromY = previous.posY;
            }

            pick: {
               if (closed) {
                  ++target;
               } else {
                  // choose one of the points that no branch has reached yet
                  ObjectList pointList = pts;
                  int free = consts[1];

                  for(int pointIndex = consts[1]; pointIndex < pointList.size(); ++pointIndex) {
                     // State -1 marks a point that no branch has reached in this build; picking
                     // the point sets its state to 0.
                     if (((GameStrings)pointList.elementAt(pointIndex)).state == consts[8]) {
                        ++free;
                     }
                  }

                  if (free != 0) {
                     int choice = MathUtil.random(free);
                     int seen = consts[1];

                     for(int pointIndex = consts[1]; pointIndex < pointList.size(); ++pointIndex) {
                        GameStrings candidate;
                        if ((candidate = (GameStrings)pointList.elementAt(pointIndex)).state == consts[8]) {
                           if (choice == seen) {
                              candidate.state = (short)consts[1];
                              target = pointIndex;
                              break pick;
                           }

                           ++seen;
                        }
                     }
                  }

                  target = consts[8];
               }
            }

            // parent starts at the index of the branch's last node, or -1 for an empty branch, and
            // each new node is given the index of the node added just before it.
            int parent = this.branches[target].size() - consts[3];
            GameStrings dest;
            int heading = MathUtil.atan2((dest = (GameStrings)pts.elementAt(target)).posX - fromX, -(dest.posY - fromY));
            int step = MathUtil.random(consts[9]) + consts[10];
            int count = consts[1];

            // walk towards the target with a jittered heading until it is close enough
            while(true) {
               int angle = consts[1];
               // The first node has offset 0 and sits on the start point; later nodes turn away
               // from the heading by -5 plus MathUtil.random(10).
               if (count != 0) {
                  angle = heading - consts[11] + MathUtil.random(consts[10]);
               }

               int normalized = MathUtil.normalizeAngle(angle);
               int offsetX = step * count * MathUtil.cos(normalized) >> consts[10];
               int offsetY = -(step * count * MathUtil.sin(normalized)) >> consts[10];
               GameStrings node = new GameStrings(fromX + offsetX, fromY + offsetY, parent++);
               this.branches[target].addElement(node);
               // With a target 100 away, the first node at a distance of 80 or more from the start
               // ends the walk and counts one more point as done.
               if (MathUtil.distance(fromX, fromY, fromX + offsetX, fromY + offsetY) >= MathUtil.distance(fromX, fromY, dest.posX, dest.posY) - consts[12]) {
                  ++done;
                  break;
               }

               ++count;
            }
         }

         for(int branch = consts[1]; branch < this.branches.length; ++branch) {
            // end is read before the tip and sparks are added, so sparks hang only off walk nodes
            // 1 to end-1, never off other sparks or the tip.
            int end = this.branches[branch].size();
            GameStrings anchor;
            (anchor = (GameStrings)pts.elementAt(branch)).link = (byte)(this.branches[branch].size() - consts[3]);
            anchor.state = (short)consts[8];
            GameStrings tip;
            (tip = new GameStrings(anchor.posX, anchor.posY, anchor.link)).state = (short)consts[8];
            // The tip sits on the target point with state -1 and the index of the walk's last
            // node; the target point itself gets the same index and state -1.
            this.branches[branch].addElement(tip);

            // small sparks hanging off every node of the branch
            for(int nodeIndex = consts[3]; nodeIndex < end; ++nodeIndex) {
               GameStrings base = (GameStrings)this.branches[branch].elementAt(nodeIndex);
               // Each walk node gets MathUtil.random(2) sparks, each at angle 180 plus up to 180
               // and 5 plus up to 10 long, with state 0, so paint gives sparks only the main
               // colour.
               int sparks = MathUtil.random(consts[0]);

               for(int s = consts[1]; s < sparks; ++s) {
                  int ang = consts[13] + MathUtil.random(consts[13]);
                  int len;
                  int starX = (len = consts[11] + MathUtil.random(consts[10])) * MathUtil.cos(MathUtil.normalizeAngle(ang)) >> consts[10];
                  int starY = -(len * MathUtil.sin(MathUtil.normalizeAngle(ang))) >> consts[10];
                  GameStrings spark;
                  (spark = new GameStrings(base.posX + starX, base.posY + starY, nodeIndex)).state = (short)consts[1];
                  this.branches[branch].addElement(spark);
               }
            }
         }

      }
   }

   public final void update() {
      // With no head, which only a non-empty buildBranches sets, the effect is handed to the
      // discarded list.
      if (this.head == null) {
         BaseSprite.discarded.addElement(this);
      } else {
         try {
            // The effect rebuilds only on frames where tick % 2 is 1.
            if (Game.tick % consts[0] != consts[3]) {
               return;
            }

            // All states and links go back to -1 before the rebuild, so buildBranches treats every
            // point as unreached.
            this.head.link = (byte)consts[8];
            this.head.state = (short)consts[8];

            for(int i = consts[1]; i < this.points.size(); ++i) {
               GameStrings point;
               (point = (GameStrings)this.points.elementAt(i)).state = (short)consts[8];
               point.link = (byte)consts[8];
            }

            // Looping closed trails advance at most every 300 ms (30 units of 10 ms): the first
            // point becomes the new head and leaves the list, so the trail loses one point per
            // step.
            if (this.closed && this.loop && this.points.size() > consts[3] && System.currentTimeMillis() / 10L - this.lastMoveTime > 30L) {
               this.lastMoveTime = System.currentTimeMillis() / 10L;
               this.head = (GameStrings)this.points.elementAt(consts[1]);
               this.points.removeElementAt(consts[1]);
            }

            this.buildBranches(this.points, this.head, this.closed);
            if (this.age > consts[14]) {
               this.limit = consts[5];
               BaseSprite.activeList.removeElement(this);
            }

            this.age += consts[3];
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public static void spawnTrail(ObjectList list, GameStrings head, int color) {
      TrailEffect effect;
      (effect = new TrailEffect()).colors[consts[3]] = color;

      // drop points that are too far from the head
      for(int i = consts[1]; i < list.size(); ++i) {
         GameStrings point;
         // Points 100 or more away from the head in x, or 50 or more in y, are removed, and i
         // steps back so that the element shifting into place is checked too.
         if ((point = (GameStrings)list.elementAt(i)) != null && (MathUtil.abs(point.posX - head.posX) >= consts[6] || MathUtil.abs(point.posY - head.posY) >= consts[7])) {
            list.removeElementAt(i);
            --i;
         }
      }

      effect.buildBranches(list, head, consts[3] != 0);
      BaseSprite.activeList.addElement(effect);
   }

   public final void paint(ScaledGraphics gfx) {
      this.tick = consts[1];
      if ((this.phase += consts[3]) >= consts[15]) {
         this.phase = consts[1];
      }

      if (this.branches != null) {
         for(int branch = consts[1]; branch < this.branches.length; ++branch) {
            for(int a = consts[1]; a < this.branches[branch].size(); ++a) {
               GameStrings node;
               // Nodes whose link lies outside the branch, such as the head with -1, draw no
               // segment of their own but can still be another node's parent.
               if ((node = (GameStrings)this.branches[branch].elementAt(a)).link >= 0 && node.link < this.branches[branch].size()) {
                  GameStrings parent = (GameStrings)this.branches[branch].elementAt(node.link);
                  if (Game.isOnScreen(node.posX, node.posY) && Game.isOnScreen(parent.posX, parent.posY)) {
                     gfx.setColor(this.colors[consts[1]]);
                     gfx.drawScaledLine(node.posX, node.posY, parent.posX, parent.posY);
                     // State -1 nodes, such as the tips, get a second line in colors[1] one pixel
                     // to the left, and one pixel to the right as well in looping mode.
                     if (node.state == consts[8]) {
                        gfx.setColor(this.colors[consts[3]]);
                        gfx.drawScaledLine(node.posX - consts[3], node.posY, parent.posX - consts[3], parent.posY);
                        if (this.closed && this.loop) {
                           gfx.drawScaledLine(node.posX + consts[3], node.posY, parent.posX + consts[3], parent.posY);
                        }
                     }
                  }

                  // in looping mode only a growing number of segments is drawn
                  if (this.closed && this.loop) {
                     this.tick += consts[3];
                     // Every node with a valid link counts, on screen or not: the first paint
                     // draws 7 segments, the next 14, then 21.
                     if (this.tick >= this.limit) {
                        this.limit += consts[5];
                        return;
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Starts with two colours, loop on and closed off; spawnTrail replaces colors[1] with the
    * caller's colour.
    */
   public TrailEffect() {
      super();
      int[] initialColors = new int[consts[0]];
      initialColors[consts[1]] = consts[2];
      initialColors[consts[3]] = consts[4];
      this.colors = initialColors;
      this.points = new ObjectList();
      this.lastMoveTime = 0L;
      this.closed = consts[1] != 0;
      this.loop = consts[3] != 0;
      this.age = consts[1];
      this.phase = consts[1];
      this.tick = consts[1];
      this.limit = consts[5];
   }

   static {
      int[] values;
      (values = new int[16])[0] = 2;
      values[1] = 0;
      values[2] = 0xfcfcfd;
      values[3] = 1;
      values[4] = 0xaab7fc;
      values[5] = 7;
      values[6] = 100;
      values[7] = 50;
      values[8] = -1;
      values[9] = 15;
      values[10] = 10;
      values[11] = 5;
      values[12] = 20;
      values[13] = 180;
      values[14] = 3;
      values[15] = 12;
      consts = values;
   }
}
