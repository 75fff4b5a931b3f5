package pl.alvidex.blueprintanks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * One side's tank, holding its own shot, a trail of three past shot positions and four phase
 * counters.
 */
public class tank {
    int x; //pozycja czołgu
    int HP;
    object Object; //obiekt kolizyjny
    int bX, bY; //pozycja pocisku
    int bX1, bX2, bX3, bY1, bY2, bY3; //poprzednie pozycje pocisku (3 kroki wstecz)
    boolean bullet; //czy istnieje pocisk?
    int dX, dY; //prędkość pocisku w osi x i y
    Sound explosionWAV;
    int p1, p2, p3, p4; //ile kroków pocisk leci na danym etapie lotu

    public tank(int startX, int startHP) { //konstruktor gracza
        this.x = startX;
        this.HP = startHP;
        Object = new object(startX, startX + 144, 75, 139, false, true);
        explosionWAV = Gdx.audio.newSound(Gdx.files.internal("explosion.wav"));
    }

    /**
     * Advances one frame. Returns true only when a shot ends this frame, either by a hit or by
     * leaving the field.
     */
    public boolean calculate(float delta, int screenWidth, boolean left, tank player, tank AI) { //Przesyłamy pozostały tank do sprawdzania kolizji
        boolean result = true;
        tank activeTank = player; //ustawiamy tank aktywny
        tank passiveTank = AI; //i pasywny (np. 1=player 2=AI przy lewym graczu, czyli wtedy 1 to aktywny tank)
        if (!left) {
            activeTank = AI;
            passiveTank = player;
        }
        if(activeTank.bullet){ //jeśli nasz pocisk istnieje
            if(Object.calculate(activeTank.bX, activeTank.bY)) { //sprawdzamy czy ta kolizja (prosta)
                player.bullet=false; //jeśli tak to chowamy pociski
                AI.bullet=false;
                passiveTank.HP--; //i odejmujemy hp komu trzeba
                explosionWAV.play(); //no i... robimy bum(bum !xD)
                Gdx.input.vibrate((5-HP)*200); // bum!
                return result; //uciekamy stąd
            }
            // Also tests the active shot about half a step ahead, so a fast shot cannot skip over
            // the box between frames. It flies against this tank's own delta.
            if(Object.calculate((int)(activeTank.bX-(activeTank.dX*delta)/8), activeTank.p1>0? activeTank.bY+activeTank.dY/10 : (activeTank.p2>0? activeTank.bY+activeTank.dY/20 : (activeTank.p3>0 ? activeTank.bY : (activeTank.p4>0 ? activeTank.bY-activeTank.dY/20 : activeTank.bY-activeTank.dY/10))))) {// i sprawdzamy czy bedzie dobrze (zaawansowana) przesuwając model o pół kroku
                player.bullet=false; //jeśli tak to chowamy pociski
                AI.bullet=false;
                passiveTank.HP--; //i odejmujemy hp komu trzeba
                explosionWAV.play(); //no i... robimy bum(bum !xD)
                Gdx.input.vibrate((5-HP)*200); // bum!
                return result; //uciekamy stąd
            }
        }
        // Keeps each tank 96 px from the middle. 144 is the tank width. For width 1280 the range
        // is 0..400 when not left and 736..1136 when left.
        if(!left) { //i blokujemy tanki
            if (x > screenWidth/2-144-96) x = screenWidth/2-144-96;
            if(x<0) x = 0;
        }
        else {
            if (x > screenWidth-144) x = screenWidth-144;
            if(x<screenWidth/2+96) x = screenWidth/2+96;
        }
        if (bullet) {
            // Shift the trail before moving, so bX1 holds the previous frame's position.
            bX3 = bX2;
            bX2 = bX1;
            bX1 = bX;
            bY3 = bY2;
            bY2 = bY1;
            bY1 = bY;
            // Phases run in order: rise dY/5, rise dY/10, level, fall dY/10, then fall dY/5 until
            // the shot drops below 87 or leaves the screen.
            if(p1>0) { //mocno rosnie
                bX += (dX * delta)/4;
                bY += dY/5;
                --p1;
            }
            else if(p2>0) { //rośnie
                bX += (dX * delta)/4;
                bY += dY/10;
                --p2;
            }
            else if(p3>0) { //leci "prosto"
                bX += (dX * delta)/4;
                --p3;
            }
            else if(p4>0) { //opada
                bX += (dX * delta)/4;
                bY -= dY/10;
                --p4;
            }
            else {//zanika
                bX += (dX * delta)/4;
                bY -= dY/5;
            }
            if(bY < 87 || bX < 0 || bX > screenWidth) bullet = false; //ubijamy pocisk w locie
            else result = false;
        }
        else result = false; //pocisk raczej nie istnieje
        return result;
    }

    /**
     * Fires only when no shot is in flight and timer is over 1000 past timer2. Returns whether it
     * fired.
     */
    public boolean shot(int x, int y, boolean left, long timer, long timer2, int mode) {
        boolean result = true;
        if(!bullet && timer > 1000+timer2) { //jesli strzal nie istnieje i zaladowalo sie co trzeba
            if(y<96) y=96;

            x-=this.x; //zamiana wspolrzednych z bezwgl na wzgl do wylotu lufy
            y-=139;
            if(x<0) x*=-1; //i zamiana na wartosci dodatnie
            if(y<0) y*=-1;

            // Splits 100 by the offsets, then truncates to a multiple of 4 no larger than 80.
            // Offsets 300 and 100 give 75 and 25, then 60 and 20.
            dX = 100*x/(x+y);
            dY = 100*y/(x+y);
            dX /= 5;
            dY /= 5;
            dX*=4;
            dY*=4;

            // A larger mode lengthens every phase and gives a longer, higher arc.
            p1 = mode; p2 = mode; p3 = mode; p4 = mode; //liczba kroków każdego etapu lotu
            bullet = true; //pocisk na bank istnieje
            if(!left)bX = this.x; //wyliczenie z ktorej lufy leci
            else bX = this.x+144;
            bY = 139;
            bX3=bX; bX2=bX; bX1=bX; //ustawiamy kółko spowrotem do poczatkowych wspolrzednych
            bY3=bY; bY2=bY; bY1=bY;
        }
        else result = false;
        return result;
    }
}
