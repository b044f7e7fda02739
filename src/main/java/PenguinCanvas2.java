/*
 * Runs a one-screen falling-enemy game on a full-screen canvas, together with its title menu, its
 * game-over panel and its three-entry ranking save. Each paint call both draws and advances the
 * game by one frame. It respawns and moves the enemies, plays their knock, blink and hit
 * animations, tests enemy-player and shot-enemy contact, scores combos and checks for game over.
 * keyPressed and keyReleased only set flags and counters (movement, firing, shot slots, menu and
 * overlay state) that the next paint reads. Much of the state is shared with midlet.menu and
 * midlet.leafScreen, and resetGame must run before a game starts so every enemy slot is parked and
 * respawns on the first frame.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Holds all game state in parallel arrays: eight enemy slots, of which the first enemyCount are
 * active, and four shot slots. Every sprite is cut out of a sheet image by drawRegion or
 * drawRegionManipulated, which work by clipping.
 */
public final class PenguinCanvas2 extends FullCanvas {
    /**
     * Top-left of the player sprite. playerX moves 6 px per frame and is held to about 0..152.
     * During play playerY only decreases, by 5 each time an enemy lands, and the game ends once it
     * is 5 or less.
     */
    int playerX;
	int playerY;
	int score=0;
	/**
	 * y of the ground line. Knocked enemies settle relative to it, and the 23 px strip is drawn at
	 * it. It rises together with playerY.
	 */
	int groundY;
	/**
	 * Passed as the x of the ground strip. The shown code only ever sets it to 0.
	 */
	int bgY;
	/**
	 * Canvas size, read once in the constructor. The playfield limits used in paint (176, 152,
	 * 210) are fixed numbers and are not derived from these.
	 */
	int height;
	int width;
	Display display = null;
	public boolean facingRight=true;
	public boolean firing=false;
	/**
	 * Where the score label of a knocked enemy is drawn. labelY drifts up one pixel per frame
	 * while the enemy stays knocked.
	 */
	int labelY[]=new int[8];
	int labelX[]=new int[8];
	/**
	 * Fall speed in px per frame. Every knock sets 5, and the knocked-enemy branches of paint
	 * select on the value 5. A respawn sets 2 to 5 depending on the score.
	 */
	int enemySpeed[] = new int[8];
	/**
	 * Enemy top-left. A y above 176 makes paint respawn the slot on its next pass, so 210 serves
	 * as the value that removes an enemy at once.
	 */
	int enemyX[]=new int[8];
	int enemyY[]=new int[8];
	                                        
	/**
	 * Gives access to the shared menu object and to leafScreen, whose inGame flag picks the title
	 * menu layout.
	 */
	PenguinMidlet midlet=null;
	/**
	 * While true, paint draws only the title menu and keyPressed handles only menu keys.
	 */
	public boolean onTitle=true;
	/**
	 * Set by resetGame and cleared when the result screen returns to the title. The title menu
	 * reads midlet.leafScreen.inGame instead.
	 */
	public boolean inGame;
	
	/**
	 * Choice on the result panel: 0 saves the score, 1 returns without saving.
	 */
	int menuSelection;
	/**
	 * scoreTooLow shows the notice that the score is below all three ranking entries. While it or
	 * waiting is set, the result screen handles only -7.
	 */
	public boolean scoreTooLow;
	public boolean waiting;

	/**
	 * Sheet images loaded once in the constructor. Every draw helper cuts its rectangle out of one
	 * of these.
	 */
	Image sprites;
	Image pauseImages;
	Image bgImage;
	
	Random random;
	/**
	 * Scratch value for the score digit being drawn.
	 */
	int digit;
	
	/**
	 * Number of active enemy slots, 2 to 8, set by updateLevel from the score. paint updates and
	 * draws only the slots below it.
	 */
	int enemyCount;
	/**
	 * innerIndex and index are the loop counters of paint, kept as fields.
	 */
	int innerIndex;
	int index;
	
	/**
	 * Remaining lives, 3 at reset. drawLives ends the game when the count reaches 0.
	 */
	int lives;
	/**
	 * Four shot slots. A shot keeps flying after a hit, so hitCount counts how many enemies that
	 * one shot has knocked, and that count sets the combo score.
	 */
	int shotX[]=new int[4];
	int shotY[]=new int[4];
	int hitCount[]=new int[4];
	/**
	 * Slot of the last shot fired. keyPressed bumps it before use, so after a reset the first shot
	 * goes to slot 1.
	 */
	int shotIndex=0;
	
	/**
	 * Points of the combo hit that knocked the enemy (10 to 40), shown in its label. A value of 0
	 * shows the glyph alone.
	 */
	int comboValue[]=new int[8];
	
	/**
	 * Held-key flags set by keyPressed and cleared by keyReleased. paint applies them once per
	 * frame.
	 */
	boolean movingRight=false;
	boolean movingLeft=false;
	/**
	 * While pauseGame or gameOver is set, paint skips the whole game update, so nothing moves and
	 * no counter advances.
	 */
	boolean pauseGame;
	boolean gameOver=false;
	/**
	 * Per-slot flags. blinking starts on a knocked enemy that has lain long enough, and blinkPhase
	 * alternates its two sprites. bonus marks a pickup enemy, and live turns false once the enemy
	 * is knocked.
	 */
	boolean blinking[]=new boolean[8];
	boolean bonus[]=new boolean[8];
	boolean live[]=new boolean[8];
	boolean blinkPhase[]=new boolean[8];
	
    /**
     * Slot whose hit animation paint plays, or -1 for none.
     */
    int hitIndex;
    /**
     * True while no movement key is held. It keeps the walk animation on a single frame.
     */
    boolean idle=false;
    /**
     * Set when an enemy takes a life. It blocks movement and shows the hurt frame until hitFrame
     * runs out.
     */
    boolean gettingHit;
    
    /**
     * Once set, the slot can no longer cost a life. It is set on a hit and on every knock, and
     * cleared on respawn.
     */
    boolean recognized[]=new boolean[8];
    
    /**
     * animFrame drives the knock and hit animations, groundFrames times how long a knocked enemy
     * lies on the ground, and hitFrame times the player's hurt frame.
     */
    int animFrame[]=new int[8];
    int enemyFrame[]=new int[8];
    int groundFrames[]=new int[8];
    int hitFrame;
        
    /**
     * Flips each frame while walking so the two walk frames alternate. strikeFrame does the same
     * for the two fire frames.
     */
    boolean prevAnimFrame2=true;
    /**
     * A single flag for all slots that alternates the two bonus sprites. Every respawn sets it
     * back to true.
     */
    boolean bonusBlink=true;
    boolean strikeFrame;
    
    
    /**
     * Stores the display and the midlet, which must be a PenguinMidlet or the cast throws. The
     * starting layout set here is replaced by resetGame, which puts the ground at height-21 and
     * the player at height-38 instead of height-25 and height-40.
     */
    PenguinCanvas2(Display display, MIDlet midlet)
	{
	    this.display = display;
	    this.midlet=(PenguinMidlet)midlet;
		width = getWidth();
		height = getHeight();
		
		random=new Random();
		
		bgY=0;
		groundY=height-25;
	
		playerX = width/2;
		playerY = height-40;
		score = 0;
		lives=3;
		
		// A failed load is swallowed, and the images after the failing one stay null.
		try {
			
	        bgImage=Image.createImage("/icons/all2.png");
	        sprites=Image.createImage("/icons/all.png");
	        pauseImages=Image.createImage("/icons/pause.png");
		} catch(Exception exception){ }
	}

    /**
     * Draws one frame and, during play, advances the game by that frame. On the title it draws the
     * menu and any open overlay, then returns. Otherwise, unless the game is over or paused, it
     * respawns, moves, animates and collides every active enemy, moves the player, moves the shots
     * and tests their hits, and draws score and lives. The result panel or pause banner is then
     * drawn on top when its flag is set.
     */
    public final void paint(Graphics g)
    {
 
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_SMALL));
		
		if (onTitle) { 
			g.setColor(0x000000);
            g.fillRect(0, 0, width, height);
            
			// menuY places the panel. menuTop is the base for the item rows, which are 14 px
			// apart.
			int menuX = 40;
			int menuY = 48;
			int menuTop = 40;
			drawPanel(g,menuX,menuY);
			g.setColor(0X33FDFF); 
			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_SMALL));
			
			// With a game in progress, all seven entries are listed, entry i at y 54+14*i, and
			// titleIndex is the entry index. The cursor sits at 40+(titleIndex+1)*14, so
			// titleIndex 1 puts it at y 68, the row of entry 1. Only the cursor marks the choice
			// here.
			if(midlet.leafScreen.inGame)
			{
				g.drawString(midlet.menu.menuItems[0], menuX+27, menuTop+14, Graphics.TOP|Graphics.LEFT);
			    for (int i = 1; i < 7; i++) {
			       g.drawString(midlet.menu.menuItems[i], menuX + 27, menuTop + 14 + (i * 14), Graphics.TOP | Graphics.LEFT);
			    }
			   
			   g.setColor(180,158,10);
			   drawCursor(g,menuX+9, menuTop+(midlet.menu.titleIndex + 1) * 14);		
			}
			else {
			 // Without a game, entry 1 is skipped. Entry 0 is at y 61 and entry i from 2 to 6 at y
			 // 47+14*i, giving six rows from 61 to 131 that match titleIndex 0..5. The cursor at
			 // 61+14*titleIndex lands on the row for that index.
			 g.drawString(midlet.menu.menuItems[0], menuX+27, menuTop+21, Graphics.TOP|Graphics.LEFT);
			
			    for (int i = 2; i < 7; i++) {
			       g.drawString(midlet.menu.menuItems[i], menuX + 27, menuTop + 14 + ((i-1) * 14)+7, Graphics.TOP | Graphics.LEFT);
			    }
				// The highlighted item is redrawn in the cursor colour. Because entry 1 is
				// skipped, titleIndex 2 redraws menuItems[3] at y 89.
				if(midlet.menu.titleIndex==0)
				{
				  g.setColor(180,158,10);
				  drawCursor(g,menuX+9, menuTop+(midlet.menu.titleIndex + 1) * 14+7);
				  
				  g.drawString(midlet.menu.menuItems[midlet.menu.titleIndex], menuX+27, menuTop+(midlet.menu.titleIndex + 1) * 14+7, Graphics.TOP|Graphics.LEFT);
				}
				else {
				
				  g.setColor(180,158,10);
				  drawCursor(g,menuX+9, menuTop+(midlet.menu.titleIndex + 1) * 14+7);
				  
				  g.drawString(midlet.menu.menuItems[midlet.menu.titleIndex+1], menuX+27, menuTop+(midlet.menu.titleIndex + 1) * 14+7, Graphics.TOP|Graphics.LEFT);
				} 
			}
			

			// Overlays are drawn after the menu so they cover it. keyPressed opens at most one at
			// a time.
			if (midlet.menu.showSettings) {
                 midlet.menu.drawSettings(g);
            }
            if (midlet.menu.showHelp) {
                midlet.menu.drawHelp(g);
            }
                if (midlet.menu.showKeyInfo) {
                midlet.menu.drawKeyInfo(g);
            }
                if (midlet.menu.showRanking) {
                midlet.menu.drawRanking(g);
            }
                
            
              // Returning here keeps the game update below from running while the title is shown.
              return;
			  
		}
		
		// The whole per-frame update sits inside this test, so a pause freezes positions, counters
		// and animations.
		if (!gameOver && !pauseGame) {   
			  g.setColor(0xFFFFFF);
              g.fillRect(0, 0, width, height);
              // The background is drawn first, then the 23 px strip at y groundY, so the strip
              // moves up with the ground.
              drawBackground(g,0,0);
              drawTopBar(g,bgY,groundY);
			  // index runs over the active slots only. Slots at or above enemyCount keep their
			  // state untouched until the count grows.
			  index=0;
			  while (index < enemyCount) {
              // An enemy below y 176, or parked at 210, is respawned. It gets a new column, a
              // staggered start height and a speed from the score, and its per-slot flags and
              // counters are cleared.
              if (enemyY[index] > 176) {
            	 
                  // Math.abs of nextInt()%16 is 0..15, so after the *8 the column is a multiple of
                  // 8 from 0 to 120. The values 0, 8 and 16 are below 20 and become 42.
                  enemyX[index] = Math.abs(random.nextInt() % 16);
                  
                  enemyX[index]*=8;
                  if(enemyX[index]<20)
                      enemyX[index]=42;
                  if(enemyX[index]>=155)
                	  enemyX[index]=85;
                  
                  
                  // Slots start above the top edge in 10 px steps, slot 0 at -5 and slot 3 at -35,
                  // so they do not arrive together.
                  enemyY[index] = -index * 10 - 5;
                  
                   // Example: a score of 2500 gives speed 3. From 7000 on the speed is 5, the same
                   // value a knock sets.
                   if(score<1000)
                	  enemySpeed[index]=2;
                  else if(score<3000)
                	  enemySpeed[index]=3;
				  else if(score<7000)
                	  enemySpeed[index]=4;
                  else 
				      enemySpeed[index]=5;
             
				 blinking[index]=false;
				 recognized[index]=false;
                    
                 bonusBlink=true;
                   
                 // nextInt()%2 is -1, 0 or 1, and only positive odd values give 1, so about one
                 // respawn in four becomes a bonus enemy.
                 if(random.nextInt()%2 == 1)
                     bonus[index]=true;
                 else  bonus[index]=false;
                
                 live[index]=true;
                 
                 animFrame[index]=0;
                 groundFrames[index]=0;
                 enemyFrame[index]=0;
                 comboValue[index]=0;
                  
				}
				  
				else if (enemyY[index] == groundY-9 && enemySpeed[index] == 5
						|| Math.abs(enemyY[index] - groundY) < 12
						&& enemySpeed[index] == 5) { 
					// A speed-5 enemy within 12 px of groundY is held at groundY-9 instead of
					// falling further.
					enemyY[index] = groundY-9; 
				} 
				else {                           
					    // Everything else falls by its speed. A knocked enemy resting at
					    // groundY-16 is not within 12 px, so it comes here and moves to
					    // groundY-11. It is drawn there and put back to groundY-16 further down,
					    // so it appears 11 px above the ground every frame.
					    enemyY[index] += enemySpeed[index];
				}
				
			
                // Speed 5 selects the knocked look: the rising label, the knock pose, then a small
                // sprite that blinks near the end.
                if(enemySpeed[index]==5) {
                    
                	// labelY is post-decremented, so the label rises one pixel per frame. The
                	// label is glyph 10 followed by the two digits of comboValue; a comboValue of
                	// 0 draws glyph 10 alone.
                	drawDigit(10,g,labelX[index],labelY[index]--);
                    if(comboValue[index]==10){
                    	drawDigit(1,g,labelX[index]+8,labelY[index]);
                    	drawDigit(0,g,labelX[index]+16,labelY[index]);
                    }
                    else if(comboValue[index]==20){
                    	drawDigit(2,g,labelX[index]+8,labelY[index]);
                    	drawDigit(0,g,labelX[index]+16,labelY[index]);
                    }
                    else if(comboValue[index]==30){
                    	drawDigit(3,g,labelX[index]+8,labelY[index]);
                    	drawDigit(0,g,labelX[index]+16,labelY[index]);
                    }
                    else if(comboValue[index]==40){
                    	drawDigit(4,g,labelX[index]+8,labelY[index]);
                    	drawDigit(0,g,labelX[index]+16,labelY[index]);
                    }
                   
                	
                	
                	// For the first two frames after a knock, character 6 is drawn 10 px left of
                	// the enemy; after that the sprite chosen by index%4 is drawn. bonusBlink and
                	// blinkPhase flip on every draw, so the two sprites alternate frame by frame.
                	if(animFrame[index]++<2){
						drawCharacter(6,g,enemyX[index]-10,enemyY[index]);  
						}
                				
					else{	
						
                		// index%4 picks the sprite: slots 0 and 4 use sprite 1, slots 1 and 5
                		// sprite 2, and so on up to sprite 4. While blinking, each alternates with
                		// sprite 0. In the case-0 branch a bonus enemy alternates sprites 5 and 6
                		// instead.
                		switch (index % 4) {
                  		case 0:
                  			if(bonus[index]) 
                  			{
                  				if(bonusBlink)
                  				{
                  					drawSprite(5,g,enemyX[index],enemyY[index], 0);	
                  					bonusBlink=false;
                  				}
                  				else {
                  				 drawSprite(6,g,enemyX[index],enemyY[index], 0);	
             					 bonusBlink=true;	
                  				}
                  			}
                  			else if(blinking[index]) 
                  			{
                  				if(blinkPhase[index])
                  				{
                  					drawSprite(1,g,enemyX[index],enemyY[index], 0);	
                  					blinkPhase[index]=false;
                  				}
                  				else {
                  				 drawSprite(0,g,enemyX[index],enemyY[index], 0);	
             					 blinkPhase[index]=true;	
                  				}
                  			}
                  			else drawSprite(1,g,enemyX[index],enemyY[index], 0);
                  		
                  			break;
                  		case 1:
                  			
                  			if(blinking[index]) 
                  			{
                  				if(blinkPhase[index])
                  				{
                  					drawSprite(2,g,enemyX[index],enemyY[index], 0);	
                  					blinkPhase[index]=false;
                  				}
                  				else {
                  				 drawSprite(0,g,enemyX[index],enemyY[index], 0);	
             					 blinkPhase[index]=true;	
                  				}
                  			}
                  			else drawSprite(2,g,enemyX[index],enemyY[index], 0);
                  			break;
                  		case 2:
                  			if(blinking[index]) 
                  			{
                  				if(blinkPhase[index])
                  				{
                  					drawSprite(3,g,enemyX[index],enemyY[index], 0);	
                  					blinkPhase[index]=false;
                  				}
                  				else {
                  				drawSprite(0,g,enemyX[index],enemyY[index], 0);	
             					blinkPhase[index]=true;	
                  				}
                  			}
                  			else drawSprite(3,g,enemyX[index],enemyY[index], 0);
                  			break;
                  	 	case 3:
                  			if(blinking[index]) 
                  			{
                  				if(blinkPhase[index])
                  				{
                  					drawSprite(4,g,enemyX[index],enemyY[index], 0);	
                  					blinkPhase[index]=false;
                  				}
                  				else {
                  					drawSprite(0,g,enemyX[index],enemyY[index], 0);	
             					blinkPhase[index]=true;
                  				}
                  			}
                  			else drawSprite(4,g,enemyX[index],enemyY[index], 0);
                  			break;
                  		}	
					}
                }
                else if(gettingHit && index==hitIndex)
                {
                	// Each test it reaches bumps animFrame, so the sequence is two frames of
                	// character 7, one frame of character 8, then the enemy is parked at 210 and
                	// hitIndex is cleared. These frames are drawn at playerY-25, not at the
                	// enemy's own y.
                	if(animFrame[index]++<2){
						drawCharacter(7,g,enemyX[index],-25+playerY);  
						}
					else if(animFrame[index]++<4){
						  drawCharacter(8,g,enemyX[index],-25+playerY); 
						}
					else {
						    enemyY[index]=210;
							hitIndex=-1;
						}
                	
                 }
                else{
              
                   // A live enemy is drawn as character 1 to 4, chosen by index%4.
                   drawCharacter(index%4+1, g, enemyX[index],enemyY[index]); 
               
                }
	            // A knocked enemy within 17 px of groundY settles at groundY-16, the rest height
	            // that the ground timer below checks for.
	            if(enemySpeed[index]==5 && Math.abs(enemyY[index]-groundY)<17 && !live[index])
               {
               	enemyY[index]=groundY-16;
               }
               
	            // Knocked enemies lying on the ground start blinking, then vanish
	            if(enemyY[index]==groundY-16)
               {
            	  // Both tests post-increment, so groundFrames rises by 2 per frame and the first
            	  // test only sees even values. blinking is set on the 16th frame on the
            	  // ground, when the value is 30. The second test first sees 61 on the 31st frame;
            	  // the enemy is then parked at 210 and respawns on the next frame.
            	  if(groundFrames[index]++ == 30)
                     blinking[index]=true;
                   if(groundFrames[index]++ > 60) {
                	   enemyY[index]=210;
                	   bonus[index]=false;
                   }
               }
               
             
              
                
	          // The player touches a knocked enemy (live false) when the centres are within 15 px
	          // on both axes. The enemy is then parked at 210 and respawns on the next frame.
	          if(Math.abs((playerX + 15 ) - (enemyX[index]+6 )) < 15 
						&& Math.abs((playerY + 11) - (enemyY[index]+6)) < 15 && !live[index]) {
	        	   
	          // Touching bonus slot 0 removes it without score and knocks slots 1 to 3 at once,
	          // unless they are already knocked. They get speed 5 and live false like a shot hit,
	          // but no score, and their labels go to -1,-1. A bonus on any other slot only gives
	          // the normal 10 points.
	          if(bonus[0]&& index==0){
	        	        // The sound plays only while leafSoundState is 0, here and at every other
	        	        // playSound call.
	        	        if(midlet.menu.leafSoundState==0)
	        	         playSound(0);
	        	   		enemyY[0]=210;
	        	        
	        	   		if(enemySpeed[1]!=5){
	        	   			labelX[1]=-1;
	        	   			labelY[1]=-1;
	        	   			enemyY[1]-=10;
	        	   			enemySpeed[1]=5;
	        	   			live[1]=false;
	        	   			recognized[1]=true;
	        	   			bonus[1]=false; 
	        	   		  }
	        	   		
	        	   		if(enemySpeed[2]!=5){
	        	   			labelX[2]=-1; 
	        	   			labelY[2]=-1; 
	        	   			enemyY[2]-=10;  
	        	   			enemySpeed[2]=5;  
	        	   			live[2]=false;
	        	   			recognized[2]=true;
	        	   			bonus[2]=false; 
	        	   		  }	 
	        	   		
	        	   		if(enemySpeed[3]!=5){
	        	   			labelX[3]=-1; 
	        	   			labelY[3]=-1; 
	        	   			enemyY[3]-=10;  
	        	   			enemySpeed[3]=5;  
	        	   			live[3]=false;
	        	   			recognized[3]=true;
	        	   			bonus[3]=false; 
	        	   		  }
	        	   		}
	        	   else {
	        	       	// Touching any other knocked enemy gives 10 points. updateLevel is not
	        	       	// called here, so enemyCount only catches up at the next shot hit.
	        	       	enemyY[index]=210;
	        	        score+=10;
	        	        bonus[index]=false;
	        	   }
	        	    
                }
	    
	                
	        // Only a live, still-falling enemy can hurt the player. Its centre must be within 16
	        // px horizontally of the player's centre and within 8 px vertically of playerY, the
	        // player's top edge.
	        if(enemySpeed[index]!=5 && live[index]){
	        	if((enemyY[index]<210) 
	    					&& Math.abs(enemyX[index]+7 -(playerX+16)) <= 16
	    					&& Math.abs(enemyY[index]+8 -(playerY)) <= 8)
	        	   	{    	 
	 	        		if(midlet.menu.leafSoundState==0)
	          		    	 playSound(1);
	 	        		// hitIndex selects which enemy plays the hit animation above; -1 means
	 	        		// none.
	 	        		hitIndex=index;
	 	        		// With lives already 0, any touch ends the game. Otherwise a
	 	        		// not-yet-recognized enemy costs one life, once, and starts the hurt
	 	        		// animation. Example: from 3 lives the third such hit leaves 0, and
	 	        		// drawLives then ends the game in the same frame.
	 	        		if(lives==0)
	 	        			showGameOver();
	 	        		else if(!recognized[index]){
	 	        		   gettingHit=true;  
	 	        		   lives--; 	 
	 	        		   recognized[index]=true;   	 
	        	        }      
	        	   	}
	    	    }
	         index ++;
			 }

            // Movement is 6 px per frame and stops during the hurt animation. The bound is checked
            // before the step, so the player can pass it for one frame: at x 150 a step gives 156,
            // and the next frame clamps to 152. At exactly 152 or 0 nothing changes.
            if (movingRight){
            	if( (playerX < 152 && !gettingHit)) {
					playerX += 6;
				}
				else if(playerX > 152 && !gettingHit){
					playerX = 152;
				}
				// Facing changes even while the hurt animation blocks movement.
				facingRight=true;
            }
			else if (movingLeft) {
				if( (playerX > 0 && !gettingHit) ) {
					playerX -= 6;
				}
				else if(playerX < 0 && !gettingHit){
					playerX = 0;
				}
				facingRight=false;
			}	
				
           
			// Right-facing frames go through drawRegionManipulated with 16564 as its last argument;
			// left-facing frames pass 0.
			if(facingRight)
		    {	
				    // Holding fire alternates the two strike frames every paint, drawn 10 px
				    // higher and 3 px further right.
				    if (firing)
		            {
		            	if(strikeFrame)
		            	{
		            		drawPlayer(8, g, playerX+3, playerY-10, 16564);
		            		strikeFrame = false;
		            	}
		            	else {
		            		drawPlayer(10, g, playerX+3, playerY-10, 16564);
		            		strikeFrame=true;
		            	}	
		            }
				    else if (gettingHit) {
				    	// The hurt frame shows for 8 frames. On the 9th, gettingHit and hitFrame
				    	// are reset and no player sprite is drawn for that frame.
				    	if(hitFrame++<8)
				    		drawPlayer(12, g, playerX, playerY-10, 16564);
				    		else {
				    			gettingHit=false;
				    			hitFrame=0;
				    		}
				    }
		            else if (prevAnimFrame2 && !idle) {
		                drawPlayer(4, g, playerX, playerY, 16564);
		                prevAnimFrame2 = false;
		            }
		            else {
		                drawPlayer(2, g, playerX, playerY, 16564);
		                prevAnimFrame2 = true;
		            }
		        }
		        else {
                    // Mirrors the right-facing branch with the odd frame numbers, which are drawn
                    // without manipulation.
                    if (firing)
		            {
		            	if(strikeFrame)
		            	{
		            		drawPlayer(7, g, playerX+3, playerY-10, 0);
		            		strikeFrame = false;
		            	}
		            	else {
		            		drawPlayer(9, g, playerX+3, playerY-10, 0);
		            		strikeFrame=true;
		            	}	
		            }
                    else if (gettingHit) {
				    	if(hitFrame++<8){
				    	    drawPlayer(11, g, playerX, playerY-10, 0);
				        }
				    	else {
				    			gettingHit=false;
				    			hitFrame=0;}
				    }
		             else if (prevAnimFrame2 && !idle) {
		                drawPlayer(3, g, playerX, playerY, 0);
		                 prevAnimFrame2 = false;
		            }
		            else {
		                drawPlayer(1, g, playerX, playerY, 0);
		                prevAnimFrame2 = true;
		            }  
		        }
              
            // Each of the four shot slots is moved, drawn and tested against every active enemy.
            // The score is drawn inside this loop too.
            index=0;
            while (index < 4) {
				
				// A shot moves while y is in 10..179. Otherwise it is set to -100, which is also
				// outside that range and above every leaf, so the shot stays parked and hits
				// nothing until the slot is refired.
				if (   (shotY[index] > 9) && (shotY[index] < 180)) {
					shotY[index] -= 12; //Move shot up by 12. 
				} else {
					shotY[index] = -100; 
				}
				
				// Parked shots are drawn as well, at y -100, above the canvas.
				drawShot(g, shotX[index], shotY[index]);
				
                innerIndex=0;
				while(innerIndex < enemyCount){
					
					// A hit needs the shot's centre within 8 px of the enemy's centre on both
					// axes.
					if ((Math.abs((shotX[index]+4) - (enemyX[innerIndex]+7)) <= 8) 
							&&    
							(Math.abs((shotY[index]+7) - (enemyY[innerIndex]+8)) <= 8)) {
						
						 // Already knocked enemies (speed 5) are passed over, so a flying shot
						 // does not score them twice.
						 if(enemySpeed[innerIndex]!=5) {
						   // The label starts 3 px right of the enemy, or 10 px left of it past x
						   // 148. An enemy at x 152 gets its label at 142, and one at x 96 at 99.
						   if(enemyX[innerIndex] > 148) {
						    	labelX[innerIndex]=enemyX[innerIndex]-10;
						    	labelY[innerIndex]=enemyY[innerIndex];
				 	        }
			             else {
				                labelX[innerIndex]=enemyX[innerIndex]+3;
				                labelY[innerIndex]=enemyY[innerIndex];
				            }
						  
					
							// The shot is not removed, so it can knock further enemies. Its nth
							// knock is worth 10*n up to n = 4, so a shot that knocks three enemies
							// scores 10+20+30 = 60. A fifth knock scores nothing and leaves
							// comboValue as it was.
							hitCount[index]++;
							// The knocked enemy jumps up 10 px and from then on falls at 5 px.
							enemyY[innerIndex]-=10;
							enemySpeed[innerIndex]=5;
							live[innerIndex]=false;
							recognized[innerIndex]=true;
					
				            switch(hitCount[index]){      
				              case 1: 
				            	   comboValue[innerIndex]=10;
				            	   score+=10;
				            	   // updateLevel runs after every scored knock, so enemyCount
				            	   // follows the new score.
				            	   updateLevel();
				            	   break;
				              case 2: 
				            	   comboValue[innerIndex]=20;
				            	   score+=20;
			            		   updateLevel();
			            		   break;
				              case 3:
				            	  comboValue[innerIndex]=30;
				            	  score+=30;
			            		  updateLevel();
			            		  break;
				              case 4: 
				            	 comboValue[innerIndex]=40;
				            	 score+=40;
			            		updateLevel();
			            		break;
				              default:
				            	  break;
				            }  
						 
					    }	 
					}
					
				    
					// An enemy whose y is within -7..27 of groundY lifts the player and the ground
					// by 5 px and plays sound 2. This test sits in the loop over four shot slots,
					// so it runs four times per enemy per frame, each time against the raised
					// groundY. An enemy at groundY itself raises both by 20 in one frame, and a
					// knocked enemy resting at groundY-16 is outside the band.
					if(Math.abs(enemyY[innerIndex]-groundY-10)<18){
						 playerY-=5;
						 groundY-=5;
						 if(midlet.menu.leafSoundState==0)
						   playSound(2);
					}
					
	            innerIndex++;	
				}
				
	            // The icon and digits are drawn on each of the four passes. The last pass shows
	            // the score after all of this frame's hits.
	            drawScoreIcon(g, 1, 2);
	            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

				// Digits go left to right from x 13 in 8 px steps, so 1234 is drawn as 1, 2, 3, 4
				// at x 13, 21, 29, 37.
				if (score < 10) {
		            digit = score % 10;
		            drawDigit(digit, g, 13, 2);
		        }
		        else if (score >= 10 && score < 100) {
		            digit = score / 10;
		            drawDigit(digit, g, 13, 2);
		            digit = score % 10;
		            drawDigit(digit, g, 21, 2);

		        }
		        else if (score >= 100 && score < 1000) {
		            digit = score / 100;
		            drawDigit(digit, g, 13, 2);
		            digit = (score / 10) % 10;
		            drawDigit(digit, g, 21, 2);
		            digit = score % 10;
		            drawDigit(digit, g, 29, 2);
		        
		        }
		        else if (score >= 1000 && score < 10000) {
			            digit = score / 1000;
			            drawDigit(digit, g, 13, 2);
			            digit = (score / 100) % 10;
			            drawDigit(digit, g, 21, 2);
			            digit = (score / 10) % 10;
			            drawDigit(digit, g, 29, 2);
			            digit = score % 10;
			            drawDigit(digit, g, 37, 2);
			            		            
		        }
		        else if (score >= 10000 && score < 100000) {
		            digit = score / 10000;
		            drawDigit(digit, g, 13, 2);
		            digit = (score / 1000) % 10;
		            drawDigit(digit, g, 21, 2);
		            digit = (score / 100) % 10;
		            drawDigit(digit, g, 29, 2);
		            digit = (score / 10) % 10;
		            drawDigit(digit, g, 37, 2);
		            digit = score % 10;
		            drawDigit(digit, g, 45, 2);
		        }			
				
				index ++;
	        }
			

		        // drawLives also ends the game when lives is 0.
		        drawLives(g,lives);
		        

			// The player only moves up through landings, so this is where too many landed enemies
			// end the game.
			if (playerY <= 5) {  //CHECK FOR GAME OVER CONDITION
				showGameOver();
			}
		}
		
				
        if (gameOver) {  //FOR GAME OVER
        	// Everything on the result panel is drawn relative to (24, 40) until the translate is
        	// undone.
        	g.translate(24, 40);
			
            g.setColor(0x0C03AD);
			
			drawPanel(g,16,8);
			
			drawGameOverBanner(g, 36, 16);
			
	        // Draw the final score.
            g.drawString("得分："+score, 30, 40, Graphics.TOP | Graphics.LEFT);
            
            // Both options are drawn plain first. The switch then redraws the chosen one in the
            // cursor colour beside the cursor.
            g.drawString("保存到本机",   42, 80,   Graphics.TOP | Graphics.LEFT);
            g.drawString("不保存返回",   42, 97,	  Graphics.TOP | Graphics.LEFT);
            g.setColor(180,158,10);
	        switch(menuSelection) {
	            case 0:  midlet.menu.drawCursor(g, 25, 80);
	            g.drawString("保存到本机", 42,  80,  Graphics.TOP | Graphics.LEFT);
	            break;
	            case 1: midlet.menu.drawCursor(g, 25, 97);
	            g.drawString("不保存返回", 42,  97,  Graphics.TOP | Graphics.LEFT);
	            break;
	        }
			
			
            
            g.setColor(0x0C03AD);
            
			// The too-low notice draws its own panel over the option panel, so the options are
			// hidden until -7 clears it.
			if(scoreTooLow)
			{
				midlet.menu.drawPanel(g,16,8);
				drawGameOverBanner(g, 36, 16); 
				g.drawString("得分过低不能", 26,  50,  Graphics.TOP | Graphics.LEFT);
				g.drawString("存入排行榜!",  26,  70,  Graphics.TOP | Graphics.LEFT);
				g.drawString("按右键返回！", 30,  95,  Graphics.TOP | Graphics.LEFT);
			
			}
             
			
			g.translate(-24, -40);
	     
        }
        
        // Only the banner is drawn while paused, because the game block above is skipped.
        if (pauseGame) {
			g.setColor(0);
			drawPauseBanner(g, 60,86 );
        }
    }
	

/**
 * Routes a key by screen. On the title it moves the cursor, runs the chosen entry and handles the
 * open overlay, then repaints and returns. In play it sets the movement and fire flags, fills a
 * shot slot, returns to the title on -6 and toggles pause on KEY_STAR. On the result screen it
 * moves between the two options and starts the save or the return.
 */
public final void keyPressed(int keyCode)
{
     if(onTitle){
	
	    // menu.titleMenuActive is false while a settings, help, key or ranking overlay is open.
	    // Navigation and selection therefore wait until -7 closes the overlay and sets it back to
	    // true.
	    if(midlet.menu.titleMenuActive){
        switch (keyCode) {
	
        // KEY_NUM2 or -1 moves the cursor up, and KEY_NUM8 or -2 moves it down.
        case Canvas.KEY_NUM2:
        // With a game in progress, titleIndex wraps over 0..6; otherwise it wraps over 0..5.
        case -1:
            if (midlet.menu.titleIndex != 0) {
                midlet.menu.titleIndex--;
            }
            else 
            	if(midlet.leafScreen.inGame)
            		midlet.menu.titleIndex=6;
            	else midlet.menu.titleIndex=5;
            break;
        case Canvas.KEY_NUM8:
        case -2:
            if(midlet.leafScreen.inGame){
	            if (midlet.menu.titleIndex != 6 ) {
	                midlet.menu.titleIndex++;
	               
	            } else {
	                midlet.menu.titleIndex = 0;
	            
	              }
            }
	       else{
	    	    if (midlet.menu.titleIndex != 5 ) {
	               midlet.menu.titleIndex++;
	             
	          } else {
	             midlet.menu.titleIndex = 0;
	         
	          }   	
	       }
            break;
        }
        // -6 runs the entry under the cursor. With a game in progress: 0 starts a new game, 1
        // resumes, 2 to 5 open settings, help, key info and ranking, and 6 leaves. Without one: 0
        // starts, 1 to 4 open the same four overlays, and 5 leaves. Opening an overlay clears
        // titleMenuActive.
        if (keyCode == -6) { 
            switch (midlet.menu.getTitleIndex()) {
	
            case 0: 
            	    // startGame runs before resetGame, and clearing onTitle lets the next paint
            	    // run the game.
            	    midlet.menu.startGame();
            	    midlet.leafScreen.resetGame();
            		onTitle=false;
            
            	    midlet.menu.showSettings=false;
             	    midlet.menu.showHelp=false;
             	    midlet.menu.showKeyInfo=false;
             	    midlet.menu.showRanking=false;
              break;
            case 1:
            	
            	 if(midlet.leafScreen.inGame)
            	 {
            		 // Resume keeps all game state, so paint continues from where it stopped.
            		 midlet.menu.resumeGame();
            		 onTitle=false;
     			   
		            midlet.menu.showSettings = false;
		            midlet.menu.showHelp = false;
		            midlet.menu.showKeyInfo = false;
		            midlet.menu.showRanking = false;
            	 }
            	 else {
            		 midlet.menu.titleMenuActive = false;
            		 midlet.menu.showSettings = true;
		             midlet.menu.showHelp = false;
		             midlet.menu.showKeyInfo = false;
		             midlet.menu.showRanking = false;
            	 }
				break;
            case 2:
            	  if(midlet.leafScreen.inGame){
            	  midlet.menu.titleMenuActive = false;
                  midlet.menu.showSettings = true;
            	  midlet.menu.showHelp = false;
                  midlet.menu.showKeyInfo = false;
                  midlet.menu.showRanking = false;
	              
	              }
            	  else {
	             
		        	midlet.menu.titleMenuActive = false;
		            midlet.menu.showSettings = false;
		            midlet.menu.showHelp = true;
		            midlet.menu.showKeyInfo = false;
		            midlet.menu.showRanking = false;}
            	break;
            case 3:
            	  if(midlet.leafScreen.inGame){
					midlet.menu.titleMenuActive = false;
					midlet.menu.showSettings = false;
					midlet.menu.showHelp = true;
					midlet.menu.showKeyInfo = false;
					midlet.menu.showRanking = false;}
				  else {
					
					midlet.menu.titleMenuActive = false;
					midlet.menu.showSettings = false;
					midlet.menu.showHelp = false;
					midlet.menu.showKeyInfo = true;
					midlet.menu.showRanking = false;
				  }
				break;
            case 4:
            	  if(midlet.leafScreen.inGame){
            	  midlet.menu.titleMenuActive = false;
				  midlet.menu.showSettings = false;
				  midlet.menu.showHelp = false;
				  midlet.menu.showKeyInfo = true;
				  midlet.menu.showRanking = false;
            	  }
            	  else {
            		 midlet.menu.titleMenuActive = false;
            		 midlet.menu.showSettings = false;
            		 midlet.menu.showHelp = false;
            		 midlet.menu.showKeyInfo = false;
            		 midlet.menu.showRanking = true;
            	  }
            	break;
            case 5:
            	  if(midlet.leafScreen.inGame){
            		  midlet.menu.titleMenuActive = false;
              		  midlet.menu.showSettings = false;
              		  midlet.menu.showHelp = false;
              		  midlet.menu.showKeyInfo = false;
              		  midlet.menu.showRanking=true;
            	  }
            	  else {
            		  // Hands the display to midlet.menu with its main menu shown and every title
            		  // overlay closed.
            		  midlet.menu.screenFlags[0]=false;
          			  midlet.menu.screenFlags[1]=false;
          			  midlet.menu.mainMenuVisible=true;
            		 midlet.menu.titleMenuActive = false;
    	        	 midlet.menu.showSettings = false;
    	        	 midlet.menu.showHelp = false;
    	        	 midlet.menu.showKeyInfo = false;
    	        	 midlet.menu.showRanking=false;
    	        	 display.setCurrent(midlet.menu);
    	        	 System.gc();
            	  }
            	break;
            // Leaves a game in progress for the main menu, and puts the cursor back on entry 0 for
            // the next title visit.
            case 6 : 
            	midlet.menu.screenFlags[0]=false;
       			midlet.menu.screenFlags[1]=false;
       			midlet.menu.mainMenuVisible=true;
	            midlet.menu.titleMenuActive = false;
	            midlet.menu.showSettings = false;
	            midlet.menu.showHelp = false;
	            midlet.menu.showKeyInfo = false;
	            midlet.menu.showRanking=false;
	            // Clearing leafScreen.inGame makes the next title visit show the shorter menu.
	            midlet.leafScreen.inGame=false;
	            midlet.menu.titleIndex=0;
	            System.gc();
	            display.setCurrent(midlet.menu);
              break;
            }
        }
	}
	    
	    // In settings, KEY_NUM5 flips the entry under menu.cursorRow between 0 and 1.
	    // leafSoundState 0 is the state in which playSound is called.
	    if (midlet.menu.showSettings) {
           if (keyCode == -7) {
               midlet.menu.showSettings = false;
               midlet.menu.titleMenuActive = true;
           }
           if(keyCode==Canvas.KEY_NUM5){
	    	switch (midlet.menu.cursorRow) {
           	case 0: 
           		if(midlet.menu.leafSoundState==0)
           			{midlet.menu.leafSoundState=1;}
           		else midlet.menu.leafSoundState=0;
           		break;
           	case 1: 
           		if(midlet.menu.leafSpareOption==0){
           			midlet.menu.leafSpareOption=1;
           			}
                else midlet.menu.leafSpareOption=0;
           		break;
           	}
           }
		
        }
	    
	    // Help pages run from 0 to 3. Closing with -7 also makes the next opening start at page 0.
	    if (midlet.menu.showHelp) {
            if (keyCode == -7) {
                midlet.menu.showHelp = false;
                midlet.menu.titleMenuActive = true;
	             midlet.menu.helpPage = 0;
            }    
            if ((getGameAction(keyCode) == Canvas.UP || keyCode == Canvas.KEY_NUM2)
                    && midlet.menu.helpPage > 0) {
            	midlet.menu.helpPage--;
            }
            if ((getGameAction(keyCode) == Canvas.DOWN || keyCode == Canvas.KEY_NUM8)
                    && midlet.menu.helpPage < 3) {
            	midlet.menu.helpPage++;
            }
         }
	    
	    if (midlet.menu.showKeyInfo) {
            if (keyCode == -7) {
                midlet.menu.showKeyInfo = false;
                midlet.menu.titleMenuActive = true;
            }      
         }
	   
	    if (midlet.menu.showRanking) {
            if (keyCode == -7) {
                midlet.menu.showRanking = false;
                midlet.menu.titleMenuActive = true;
            }  
            
     }
	    // Every title key repaints, and the return keeps game keys from being handled while the
	    // title shows.
	    repaint();
           return;
    }
	    
	
	   if (!gameOver) {

	    switch (keyCode) {
		case -4:  
		case Canvas.KEY_NUM6:
			movingRight = true;
			idle=false;
			break; 
		case -3:  
		case Canvas.KEY_NUM4:
			movingLeft = true;
			idle=false;
			break; 
		case -1:  
		case Canvas.KEY_NUM5:
			firing=true; //Set to true while button is being held down.
			
			// The slot index is bumped before use and wraps at 4. After a reset, four presses fill
			// slots 1, 2, 3 and 0, and a fifth press replaces the shot in slot 1 even if it is
			// still flying.
			shotIndex++;
			
			if(shotIndex>=4){
			     shotIndex=0;
			     }
			
            // Even slots start 5 px and odd slots 17 px right of playerX, so successive shots
            // alternate sides. Each starts 5 px above playerY with its combo count cleared.
            if(shotIndex%2==0) { 
			   shotX[shotIndex]=(playerX+5);
			   shotY[shotIndex]=(playerY-5);   
			   hitCount[shotIndex]=0;
			   
			}
			else {
			   shotX[shotIndex]=(playerX+17);
			   shotY[shotIndex]=(playerY-5); 
			   hitCount[shotIndex]=0;
				    }
			
			break; 
		}
		
		if (keyCode == -6) {  //If "menu" is pressed during game, returns to title.
		    // Keys released on the title are ignored, so none stays held for the resume.
		    movingRight=movingLeft=firing=false;
		    idle=true;
		    midlet.menu.titleMenuActive = true;
			// titleIndex 1 puts the cursor on entry 1, which resumes the game while
			// leafScreen.inGame is set.
			midlet.menu.menuState = 0;
		    midlet.menu.titleIndex = 1;
		    onTitle=true;
		 }
		 
		 if (keyCode == Canvas.KEY_STAR) {  //Star toggles pause.
			    // Movement and fire keys are still recorded during a pause and take effect when it
			    // ends.
			    if (!pauseGame) {
			    	pauseGame = true;
			    } else {
			    	pauseGame=false;
			    }
			 }
		 
		 
			
		}
	
	  if (gameOver) {
		// With only two options, both UP/KEY_NUM2 and DOWN/KEY_NUM8 flip between 0 and 1.
		if (!scoreTooLow && !waiting) {	 
			if (getGameAction(keyCode) == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
				if(menuSelection>0)
					 menuSelection--;
				else menuSelection=1;
			}
			if (getGameAction(keyCode) == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
				if(menuSelection<1)
	                 menuSelection++;
		        else menuSelection=0;
			}
		
			// -7 leaves without saving, like option 1. gameOver stays set until resetGame, but
			// paint returns on the title before the result panel is reached.
			if (keyCode == -7) {
				inGame = false;
				onTitle=true;
				midlet.menu.menuState = 0;
			}
				
		    if(keyCode==-6){
		    	
		    	switch(menuSelection){
		    	// A qualifying score sets savePending; otherwise the too-low notice stays
		    	// until -7.
		    	case 0: if(qualifiesForRanking(score))
		    		    midlet.menu.savePending = true;
		    		    else scoreTooLow=true; 
		    	        break;
		    	case 1: inGame = false;
	                    onTitle=true;
				        midlet.menu.menuState = 0;	
		                break;
		    	}	
	
		   }
		
		}
		else if (scoreTooLow) {
			if (keyCode == -7) {
				scoreTooLow=false;
			}	
		}
		else if(waiting){
			if (keyCode == -7) {
				waiting=false;
			}
		}
	
	}
}
			
/**
 * Clears the flag that keyPressed set for the same key. Releasing a movement key also sets idle,
 * which stops the walk animation. Releases while the title shows change nothing.
 */
public final void keyReleased(int keyCode)
{
	
 if (!onTitle){
	
	switch (keyCode)
	{

	
	case -4:  
	case Canvas.KEY_NUM6:
		movingRight = false; //Set to false when button released.
		idle=true;
		break; 
	case -3:  
	case Canvas.KEY_NUM4:
		movingLeft = false;
		idle=true;
		break; 
	case -1:  
	case Canvas.KEY_NUM5:
		firing=false;
		break; 
	}	
	}
}

/**
 * Puts a game back to its starting state. All eight enemies are parked at y 210, past the respawn
 * limit of 176, so each active slot is respawned with a fresh column, speed and flags on the first
 * frame. It also clears shots, counters, lives, score, player flags and result-screen state, then
 * sets inGame and asks for a repaint.
 */
public final void resetGame() {
	
	
	enemyX[0]=enemyX[1]=enemyX[2]=enemyX[3]=enemyX[4]=enemyX[5]=enemyX[6]=enemyX[7]  =80;
	enemyY[0]=enemyY[1]=enemyY[2]=enemyY[3]=enemyY[4]=enemyY[5]=enemyY[6]=enemyY[7]  =210;
	labelX[0]=labelX[1]=labelX[2]=labelX[3]=labelX[4]=labelX[5]=labelX[6]=labelX[7]  =0;
	labelY[0]=labelY[1]=labelY[2]=labelY[3]=labelY[4]=labelY[5]=labelY[6]=labelY[7]  =0;
	enemySpeed[0]=enemySpeed[1]=enemySpeed[2]=enemySpeed[3]=enemySpeed[4]=enemySpeed[5]=enemySpeed[6]=enemySpeed[7]  =1;

    movingRight=movingLeft=false;
	bonusBlink=true;
	
	shotIndex=0;
	
	animFrame[0]=animFrame[1]=animFrame[2]=animFrame[3]=animFrame[4]=animFrame[5]=animFrame[6]=animFrame[7]  =0;
	
	shotX[0]=shotX[1]=shotX[2]=shotX[3]=0; 	
	shotY[0]=shotY[1]=shotY[2]=shotY[3]=0;
	
	hitFrame=0;
	groundFrames[0]=groundFrames[1]=groundFrames[2]=groundFrames[3]=groundFrames[4]=groundFrames[5]=groundFrames[6]=groundFrames[7]  =0;
	enemyFrame[0]=enemyFrame[1]=enemyFrame[2]=enemyFrame[3]=enemyFrame[4]=enemyFrame[5]=enemyFrame[6]=enemyFrame[7]  =0;
	
	hitCount[0]=hitCount[1]=hitCount[2]=hitCount[3]=0;
	
	facingRight=true;
	firing=false; 
	idle=true;
    
    strikeFrame=true;
    gettingHit=false;

	bgY=0;

	// The ground starts 17 px below the player's top: groundY height-21, playerY height-38.
	groundY=height-21;

	playerX = width/2;
	menuSelection=0;
	scoreTooLow=false;
	waiting=false;
	playerY = height-38;
	
	// Two enemies match what updateLevel gives below 2000 points.
	enemyCount =2;
	score = 0;
	hitIndex=-1;
	lives=3;
	pauseGame=false;
	gameOver=false;
	
	// comboValue, blinking and blinkPhase are not cleared here. A slot's respawn clears comboValue
	// and blinking.
	live[0]=live[1]=live[4]=live[5]=live[6]=live[7]  =true;
	live[2]=live[3]=true;
	recognized[0]=recognized[1]=recognized[2]=recognized[3]=recognized[4]=recognized[5]=recognized[6]=recognized[7]  =false;
	
	bonus[0]=bonus[1]=bonus[4]=bonus[5]  =false;
	bonus[2]=bonus[3]=bonus[6]=bonus[7]=false;
	
	inGame = true;
	
	repaint();
}


/**
 * Only sets the flag. paint then stops the game update and draws the result panel, and keyPressed
 * switches to result-screen keys.
 */
public final void showGameOver() {
	gameOver=true;

}

/**
 * Maps the score to the number of active enemy slots, and no score gives 7. Example: at 4990
 * points there are 3 slots. A hit that reaches 5000 makes it 4, and slot 3, still parked above
 * 176, respawns on the next frame.
 */
public final void updateLevel() {
	   if (score < 2000) {
	        enemyCount = 2;
	    }
	    else if (score < 5000) { 
	        enemyCount = 3;
	    }
	    else if (score < 20000) { 
	        enemyCount = 4;
	    }
	    else if (score < 30000) {
	        enemyCount = 5;      
	    }
	    else if (score < 50000) {
	        enemyCount = 6;                  
	    }
	    else enemyCount=8;

}

/**
 * Draws one icon per life, from x 118 leftwards in 10 px steps. Any other count, 0 included, ends
 * the game.
 */
public final void drawLives(Graphics g,int lives){
	switch(lives){
    case 1:drawLifeIcon(g,118,2);                              
    break;
    case 2:drawLifeIcon(g,118,2); 
    drawLifeIcon(g,108,2);                          
    break;
    case 3:drawLifeIcon(g,118,2); 
    drawLifeIcon(g,108,2); 
    drawLifeIcon(g,98,2);                                    
    break;
    default:showGameOver();                              
    break;
	}
}

/**
 * Asks for a name and inserts compareTo into the three stored ranking entries, which
 * rankings.loadScore(1, n) reads into rankings.score and rankings.playerName. Entries move down
 * one place to make room and the old third is dropped. A score equal to an entry goes just below
 * it, and a score not above entry 3 is not stored. Each prompt is awaited by polling
 * inputBox.confirmed every 1 ms, so the caller is blocked until the name is confirmed.
 */
public final void saveRanking(int compareTo) {
	
	          NameInputBox inputBox = new NameInputBox();
	          
	        			 
	    	  try {
					Thread.sleep(800);
				} 
	    	  catch (Exception ie) { }
	    	  
	    	  midlet.menu.rankings.loadScore(1, 1);
	    	  
	    	  // Beats entry 1: a table of 500, 300, 100 with 600 becomes 600, 500, 300.
	    	  if(midlet.menu.rankings.score<compareTo){
	    		  display.setCurrent(inputBox);
	    		  
	    			while (!inputBox.confirmed) {
							try {
								Thread.sleep(1);
		    				} 
							catch (Exception ie) 
							{ }
	    			}
	    		  // name and score still hold entry 1 from the load above. Entry 2 is saved into
	    		  // name2 and score2 before old entry 1 overwrites it, and then goes to entry 3.
	    		  String name=midlet.menu.rankings.playerName;
	    		  int score=midlet.menu.rankings.score;
	    		  midlet.menu.rankings.updateScore(1, 1, inputBox.name, compareTo);
	    		  midlet.menu.rankings.loadScore(1, 2);
	    		  
	    		  String name2=midlet.menu.rankings.playerName;
	    		  int score2=midlet.menu.rankings.score;
	    		  
	    		  midlet.menu.rankings.updateScore(1, 2, name, score);
	    		  
	    		  midlet.menu.rankings.updateScore(1, 3, name2, score2);
	    		  inputBox.confirmed=false;
	    		  
	    		  }  
	    	  else if(midlet.menu.rankings.score==compareTo){
	    		  // Ties entry 1: entry 1 stays, the new score takes entry 2 and old entry 2 moves
	    		  // to 3, so 500, 300, 100 with 500 becomes 500, 500, 300.
	    		  display.setCurrent(inputBox);
	    		  
	    		  while (!inputBox.confirmed) {
							try {
								Thread.sleep(1);
		    				} 
							catch (Exception ie) 
							{ }
	    			}
	    		  // Entry 2 is read and written to entry 3 before entry 2 is replaced.
	    		  midlet.menu.rankings.loadScore(1, 2);
	    		  String name=midlet.menu.rankings.playerName;
	    		  int score=midlet.menu.rankings.score;
	    		  
	    		  midlet.menu.rankings.updateScore(1, 3, name, score);
	    		  
	    		  midlet.menu.rankings.updateScore(1, 2, inputBox.name, compareTo);
	    		  inputBox.confirmed=false;  
	    	  }
	    	  else {
	    		  midlet.menu.rankings.loadScore(1, 2);
	    	      
	    		  // Beats entry 2 only: 500, 300, 100 with 400 becomes 500, 400, 300. name and
	    		  // score hold entry 2 from the load above.
	    		  if(midlet.menu.rankings.score<compareTo){
	    			  display.setCurrent(inputBox);
	    	      		  
	    			  while (!inputBox.confirmed) {
	    							try {
	    								Thread.sleep(1);
	    		    				} 
	    							catch (Exception ie) 
	    							{ }
	    			   }
	    			  
	    			  String name=midlet.menu.rankings.playerName;
		    		  int score=midlet.menu.rankings.score;
	    			  midlet.menu.rankings.updateScore(1, 2, inputBox.name, compareTo);
		    		  midlet.menu.rankings.updateScore(1, 3, name, score);
	    		
	    		  inputBox.confirmed=false;  
		    			  
		    			  
		    	  }
		    	  else if(midlet.menu.rankings.score==compareTo){
		    		  // Ties entry 2: the new score replaces entry 3, so 500, 300, 100 with 300
		    		  // becomes 500, 300, 300.
		    		  display.setCurrent(inputBox);
		    		  
		    		  
		    		  while (!inputBox.confirmed) {
								try {
									Thread.sleep(1);
			    				} 
								catch (Exception ie) 
								{ }
		    			}
		    		
		    		     midlet.menu.rankings.updateScore(1, 3, inputBox.name, compareTo);
		    		   
		    
		    		  inputBox.confirmed=false;  
		    	  }
	    	  else {
	    		  // Below entries 1 and 2, the score replaces entry 3 only if strictly higher. A
	    		  // tie with entry 3, or a lower score, leaves the table unchanged and shows no
	    		  // prompt.
	    		  midlet.menu.rankings.loadScore(1, 3);
	    		  if(midlet.menu.rankings.score<compareTo){
	    			  display.setCurrent(inputBox);
	    			
	    			  while (!inputBox.confirmed) {
	    							try {
	    								Thread.sleep(1);
	    		    				} 
	    							catch (Exception ie) 
	    							{ }
	    			   }
	    			   midlet.menu.rankings.updateScore(1, 3, inputBox.name, compareTo);
	    		
	    			   
	    		  inputBox.confirmed=false;  
		    			  
		    			  
		    	  }
	    	  }
	    	  }
	    	      
				// Whatever the outcome, the result screen is closed and the title is shown on this
				// canvas.
				inGame = false;
	            
	            midlet.menu.menuState=0;
	            
	            gameOver=false;
				
				onTitle=true;
				display.setCurrent(this);	  
}

/**
 * Returns false only when all three stored entries are at least compareTo. Example: with 500, 300,
 * 300 a score of 300 is refused. With 500, 300, 100 it qualifies, and saveRanking then stores 500,
 * 300, 300.
 */
public final boolean qualifiesForRanking(int compareTo) {
	
      midlet.menu.rankings.loadScore(1, 1);
      
	  if(midlet.menu.rankings.score>=compareTo){
		  midlet.menu.rankings.loadScore(1, 2);
		  
		  if(midlet.menu.rankings.score>=compareTo){
			  midlet.menu.rankings.loadScore(1, 3);
			  
			  if(midlet.menu.rankings.score>=compareTo)
			  {
			  return false;
			  } 
		  }
	  }	
	  return true;
}


/**
 * Draws the width x height rectangle at (x_src, y_src) of srcImg at (x, y). The clip limits
 * drawing to the destination rectangle, and the whole image is placed so the source corner lands
 * on (x, y). trans is passed as the anchor, and MIDP treats 0 as top-left. The clip is then reset
 * to the full canvas, so any earlier clip is lost.
 */
public final void drawRegion(Graphics graphics,int x,int y, Image srcImg, 
		                             int x_src, int y_src, int width, 
		                             int height, int trans)
{
	graphics.setClip(x, y, width, height);
	graphics.drawImage(srcImg,x-x_src, y-y_src, trans);
	graphics.setClip(0, 0, getWidth(), getHeight()); 
}

/**
 * Uses the same clipping through DirectGraphics: trans goes in as the anchor and manipulation as
 * the manipulation argument of drawImage.
 */
public final void drawRegionManipulated(Graphics graphics,int x,int y, Image srcImg, 
        int x_src, int y_src, int width, 
        int height, int trans,int manipulation)
{
	DirectGraphics dg=DirectUtils.getDirectGraphics(graphics);	
	graphics.setClip(x, y, width, height);
	dg.drawImage(srcImg,x-x_src, y-y_src, trans,manipulation);
	graphics.setClip(0, 0, getWidth(), getHeight()); 
}

public final void drawLifeIcon(Graphics graphics,int x,int y)
{
	drawRegion(graphics,x,y, sprites, 119, 41, 9, 9, 0);
}



public final void drawScoreIcon(Graphics graphics,int x,int y)
{
	drawRegion(graphics,x,y, sprites,102, 60, 9, 12, 0); 
}

/**
 * Values 0 to 9 draw an 8 x 9 digit, 10 draws the 8 x 8 glyph placed before combo labels, and any
 * other value draws nothing.
 */
public final void drawDigit(int digit,Graphics graphics,int x,int y)
{
	switch(digit){
	case 0: drawRegion(graphics,x,y, sprites, 103, 41, 8, 9, 0); break;
	case 1: drawRegion(graphics,x,y, sprites,  79, 32, 8, 9, 0); break;
	case 2: drawRegion(graphics,x,y, sprites,  86, 32, 8, 9, 0); break;
	case 3: drawRegion(graphics,x,y, sprites,  94, 32, 8, 9, 0); break;
	case 4: drawRegion(graphics,x,y, sprites, 102, 32, 8, 9, 0); break;
	case 5: drawRegion(graphics,x,y, sprites, 110, 32, 8, 9, 0); break;
	case 6: drawRegion(graphics,x,y, sprites, 118, 32, 8, 9, 0); break;
	case 7: drawRegion(graphics,x,y, sprites,  79, 41, 8, 9, 0); break;
	case 8: drawRegion(graphics,x,y, sprites,  87, 41, 8, 9, 0); break;
	case 9: drawRegion(graphics,x,y, sprites,  95, 41, 8, 9, 0); break;
	case 10: drawRegion(graphics,x,y, sprites, 111, 41, 8, 8, 0); break;
	}
}

/**
 * In paint, characters 1 to 4 are the falling enemies, 6 is the knock pose, and 7 and 8 are the
 * hit frames. Values outside 1 to 8 draw nothing.
 */
public final void drawCharacter(int index,Graphics graphics,int x,int y)
{
      switch(index){
      case 1:drawRegion(graphics,x,y, sprites, 81, 16, 15, 16, 0);	break;
      case 2:drawRegion(graphics,x,y, sprites, 113, 0, 15, 16, 0); break;
      case 3:drawRegion(graphics,x,y, sprites, 98, 0, 15, 16, 0); break;
      case 4:drawRegion(graphics,x,y, sprites, 98, 16, 15, 16, 0); break;
      case 5:drawRegion(graphics,x,y, sprites, 112, 16, 14, 16, 0); break;
      case 6:drawRegion(graphics,x,y, sprites, 80, 0, 18, 14, 0); break; 
      case 7:drawRegion(graphics,x,y, sprites, 53, 15, 22, 17, 0); break; 
      case 8:drawRegion(graphics,x,y, sprites, 25, 16, 25, 17, 0); break; 
	  default:{}
	  }
}

/**
 * Sprites 0 to 6 are plain draws that ignore trans. paint uses them, with trans 0, for knocked
 * enemies.
 */
public final void drawSprite(int index,Graphics graphics,int x,int y,int trans)
{
	switch(index){
      case 0:
    	  drawRegion(graphics,x,y, sprites,  0,  0, 13, 13, 0); 
    	  break;
      case 1:
    	  drawRegion(graphics,x,y, sprites,111, 60,  9, 12, 0); 
    	  break;
      case 2:
    	  drawRegion(graphics,x,y, sprites,116, 50, 12, 10, 0); 
    	  break;
      case 3:
    	  drawRegion(graphics,x,y, sprites,103, 50, 13, 10, 0); 
    	  break;
      case 4:
    	  drawRegion(graphics,x,y, sprites,120, 60,  8, 12, 0); 
    	  break;
      case 5:
    	  drawRegion(graphics,x,y, sprites,117, 74, 11, 11, 0); 
    	  break;
      case 6:
    	  drawRegion(graphics,x,y, sprites,117, 85, 11, 11, 0); 
    	  break;
      case 7:
    	  // Sprites 7 to 18 pass trans on as the manipulation for drawRegionManipulated.
    	  drawRegionManipulated(graphics,x,y, sprites, 60,111, 12,  9, 0,trans); 
    	  break;
      case 8:
    	  drawRegionManipulated(graphics,x,y, sprites, 50,116, 10, 12, 0,trans); 
    	  break;
      case 9:
    	  drawRegionManipulated(graphics,x,y, sprites, 50,103, 10, 13, 0,trans); 
    	  break;
      case 10:
    	  drawRegionManipulated(graphics,x,y, sprites, 60,120, 12,  8, 0,trans); 
    	  break;
      case 11:
    	  drawRegionManipulated(graphics,x,y, sprites,111,175,  9, 12, 0,trans); 
    	  break;
      case 12:
    	  drawRegionManipulated(graphics,x,y, sprites,116,187, 12, 10, 0,trans); 
    	  break;	
      case 13:
    	  drawRegionManipulated(graphics,x,y, sprites,103,187, 13, 10, 0,trans); 
    	  break;	
      case 14:
    	  drawRegionManipulated(graphics,x,y, sprites,120,175,  8, 12, 0,trans); 
    	  break;
      case 15:  
       drawRegionManipulated(graphics,x,y,  sprites,175, 8, 12, 9, 0,trans); 
       break;
      case 16:  
    	  drawRegionManipulated(graphics,x,y, sprites,187, 2, 10, 12, 0,trans); 
    	  break;
      case 17:
    	  drawRegionManipulated(graphics,x,y, sprites,187, 15, 10, 13, 0,trans); 
    	  break;
      case 18:
      drawRegionManipulated(graphics,x,y, sprites,175, 0, 12, 8, 0,trans);
          break;
      default:{}
	  }
}

/**
 * Odd indices are plain draws, and even ones pass trans to drawRegionManipulated. paint uses 1 to
 * 4 and 7 to 12: odd frames for facing left, even frames with 16564 for facing right. Other values
 * draw nothing.
 */
public final void drawPlayer(int index,Graphics graphics,int x,int y,int trans)
{
      switch(index){
      case 1:drawRegion(graphics,x,y, sprites,  82, 72, 31, 23, 0);	break;
      case 2:drawRegionManipulated(graphics,x,y, sprites, 15, 72, 31, 23, 0,trans); break;
      case 3:drawRegion(graphics,x,y, sprites, 52, 38, 24, 24, 0); break;
      case 4:
    	  drawRegionManipulated(graphics,x,y,sprites, 52, 38, 24, 24, 0,trans); 
    	  break;
      case 5:
    	  drawRegion(graphics,x,y, sprites, 0, 69, 32, 27, 0); 
    	  break;
      case 6:
    	  drawRegionManipulated(graphics,x,y, sprites,96, 69, 32, 27, 0,trans); 
    	  break;
      case 7:drawRegion(graphics,x,y, sprites, 32, 65, 24, 32, 0); break;
      case 8:drawRegionManipulated(graphics,x,y, sprites, 72, 65, 24, 32, 0,trans); break;
      case 9:drawRegion(graphics,x,y, sprites, 58, 62, 25, 34, 0); break;
      case 10:drawRegionManipulated(graphics,x,y, sprites, 45, 62, 25, 34, 0,trans); break;
      case 11:drawRegion(graphics,x,y, sprites, 26, 38, 26, 24, 0); break;
      case 12:drawRegionManipulated(graphics,x,y,sprites, 76, 38, 26, 24, 0,trans); break;
	                         
      case 13:drawRegion(graphics,x,y, sprites, 0, 37, 26, 25, 0); break;	
      case 14:
    	  drawRegionManipulated(graphics,x,y, sprites,102, 37, 26, 25, 0,trans); 
    	  break;	
      }
}



/**
 * A 9 x 13 shot sprite. A parked shot at y -100 falls above the canvas.
 */
public final void drawShot(Graphics graphics,int x,int y)
{
	drawRegion(graphics,x,y,sprites,92, 50,  9, 13, 0); 
}

/**
 * Draws 176 x 208 of bgImage, starting at row 24, at the given point. paint passes (0, 0) each
 * game frame.
 */
public final void drawBackground(Graphics graphics,int x,int y)
{
	drawRegion(graphics,x,y,bgImage, 0,  24, 176, 208, 0); 
}

/**
 * Draws the top 23 rows of bgImage. paint passes bgY and groundY, so the strip sits on the ground
 * line.
 */
public final void drawTopBar(Graphics graphics,int x,int y)
{
	drawRegion(graphics,x,y, bgImage, 0, 0, 176,  23, 0); 
}
/**
 * Two pieces of pauseImages, 27 and 28 px wide, joined edge to edge.
 */
public final void drawGameOverBanner(Graphics graphics,int x,int y)
{
	drawRegion(graphics,x, y,pauseImages, 0, 0, 27, 18, 0); 
	drawRegion(graphics,x+27, y,pauseImages, 51, 0, 28, 18, 0); 
}
/**
 * A 3 px piece, then a 52 px piece taken from x 27 of pauseImages, joined edge to edge.
 */
public final void drawPauseBanner(Graphics graphics,int x,int y)
{
	drawRegion(graphics,x, y,pauseImages, 0, 0, 3, 18, 0); 
	drawRegion(graphics,x+3, y, pauseImages, 27, 0, 52, 18, 0); 
}

/**
 * Plays one of three short sounds, index 0 to 2, from byte arrays built inline. Each call makes a
 * new Sound of type 1, sets gain 128 and plays it once. Any exception is swallowed so the frame
 * goes on, and other indices play nothing.
 */
public final void playSound(int index)
{
	Sound s = null;
	try {
	switch(index){
			case 0:
				  byte[] ActualDummyWav=new byte[]{
                        (byte) 2,
						(byte) 74, (byte) 58, (byte) 64, (byte) 4, (byte) 0,
						(byte) 13, (byte)24,(byte) -126, -76, 49, 4, -111, 104, (byte)0
						};
						 {
							s =new Sound(ActualDummyWav, 1);
							s.setGain(128);
							s.play(1);						
					}
					break; 
			
			case 1:   
				     ActualDummyWav=new byte[]
				     
				    {
                     (byte) 2,
				     (byte) 74, (byte) 58, (byte) 64, (byte) 4, (byte) 0,
				     (byte) 9, (byte)24,(byte) -126, 48, 38, -48, 0				    	
				    
				    }; s = new Sound(ActualDummyWav, 1);
				   	{	 s.setGain(128); 
		    			 s.play(1);}
				    	
		    	    break;      
			case 2:   
	    	       ActualDummyWav=new byte[]
	    		     
					    {
	                     (byte) 2,
					     (byte) 74, (byte) 58, (byte) 64, (byte) 4, (byte) 0,
					     (byte) 11, (byte)24,(byte) -125, 16, 73,22, -128,0					    	
					    }; s = new Sound(ActualDummyWav, 1);
					    {	 s.setGain(128); 
			    	     s.play(1);}
					    	        break;
			}    	           
	} catch (Exception exception) { }
}

/**
 * Going to the background during play is handled as a -6 press, which returns to the title with
 * resume highlighted. On the title and the result screen it does nothing.
 */
public final void hideNotify()
{
	if(!onTitle && !gameOver)
		keyPressed(-6);
}
		
/**
 * Cuts the panel background from midlet.menu.menuIcon in two pieces: rows 0..69 drawn from y-10
 * and rows 50..112 from y+60. Together they span y-10 to y+122.
 */
public final  void drawPanel(Graphics graphics,int x,int y)
{
	drawRegion(graphics, x, y-10, midlet.menu.menuIcon,   0, 0, 94, 70, 0);
    drawRegion(graphics, x, y+60, midlet.menu.menuIcon,   0, 50, 94, 63, 0);
}
          
/**
 * A 15 x 11 cursor glyph taken from rows 113..123 of midlet.menu.menuIcon.
 */
public final  void drawCursor(Graphics graphics,int x,int y)
{
	drawRegion(graphics, x, y, midlet.menu.menuIcon,   0, 113, 15, 11, 0);
}

}
