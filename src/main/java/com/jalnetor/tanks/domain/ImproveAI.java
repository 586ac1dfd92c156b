/*
 * Grid pathfinder that steers enemies toward the player. setEnemySpeed turns pixel positions into
 * tile indices and runs a breadth-first search from the player's tile. The search fills numbers
 * with step distances and avoids walls, other enemies and, on early passes, hazard tiles. When no
 * usable route is found it retries up to four passes, and each pass loosens the hazard rule chosen
 * by countRoad. saveTheWay then walks back from the enemy along falling distances, marking path
 * cells with 10 in road, which is returned. Grid values: numbers -5 means unvisited, obstacles -1
 * free and -2 blocked, road -7 unmarked.
 */
package com.jalnetor.tanks.domain;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.tanks.Tanks;

import java.util.ArrayList;

public class ImproveAI{

	private int[][] numbers;
	private int[][] obstacles;
	private int[][] road;
	private ArrayList<Integer> queueX = new ArrayList<Integer>();
	private ArrayList<Integer> queueY = new ArrayList<Integer>();

	private int countRoad = 0;
	public int whichSide = 0;
	private Tanks game;

	private Vector2 velocity;

	public ImproveAI(TiledMapTileLayer collisionLayer, float speed, Tanks game) {
		this.game = game;

		// Sized from Tanks.xCol and Tanks.yRow, so those must be set before an instance is made;
		// the grids are indexed [y][x] throughout.
		numbers = new int[Tanks.xCol][Tanks.yRow];
		obstacles = new int[Tanks.xCol][Tanks.yRow];
		road = new int[Tanks.xCol][Tanks.yRow];

		initNumbersObstacles();
		initRoad();

		this.velocity = new Vector2();
	}

	private void initNumbersObstacles() {
		for (int x = 0; x < Tanks.xCol; x++) {
			for (int y = 0; y < Tanks.yRow; y++) {
				numbers[y][x] = -5;
				obstacles[y][x] = -1;
			}
		}
	}

	private void initRoad() {
		for (int x = 0; x < Tanks.xCol; x++) {
			for (int y = 0; y < Tanks.yRow; y++) {
				road[y][x] = -7;
			}
		}
	}

	// Przeszukiwanie wszerz od gracza do przeciwnika; zwraca dystans+1 albo -10 gdy brak drogi
	private int findTheWay(int xP, int yP, int xE, int yE) {
		int count;
		int licznik = 1;
		// The search starts from the player's tile and stops when it reaches the enemy's tile, so
		// distances grow away from the player.
		int tempX = xP;
		int tempY = yP;

		isEnemyFriend(xE, yE);


		numbers[tempY][tempX] = 0;

		// Empties the queues left over from an earlier search.
		if (!queueX.isEmpty()) {
			count = queueX.size();
			for (int i = 0; i < count; i++)
				queueX.remove(0);
		}
		if (!queueY.isEmpty()) {
			count = queueY.size();
			for (int i = 0; i < count; i++)
				queueY.remove(0);
		}

		// Each round expands the current cell up, right, down, then left. A neighbour is queued
		// and given the distance licznik if it is in the grid, has no wall (-1), is unvisited
		// (negative) and is not an obstacle.
		while (tempX != xE || tempY != yE) {
			if (licznik == -10) {
				break;
			}
			// GORA
			if (!border(tempX, tempY + 1))
				if (Tanks.wallsPositions[tempY + 1][tempX] == -1)
					// JEZELI NIE BYLO SPRAWDZANE
					if (numbers[tempY + 1][tempX] < 0) {
						// SPRAWDZ CZY JEST PRZESZKODA, NO I JAK NIE JEST TO DO KOLEJKI
						if (obstacles[tempY + 1][tempX] == -1) {
							queueX.add(tempX);
							queueY.add(tempY + 1);
							numbers[tempY + 1][tempX] = licznik;
						}
					}
			// NA PRAWO
			if (!border(tempX + 1, tempY))
				if (Tanks.wallsPositions[tempY][tempX + 1] == -1)
					// JEZELI NIE BYLO SPRAWDZANE
					if (numbers[tempY][tempX + 1] < 0) {
						// SPRAWDZ CZY JEST PRZESZKODA, NO I JAK NIE JEST TO DO KOLEJKI
						if (obstacles[tempY][tempX + 1] == -1) {
							queueX.add(tempX + 1);
							queueY.add(tempY);
							numbers[tempY][tempX + 1] = licznik;
						}
					}
			// DOL
			if (!border(tempX, tempY - 1))
				if (Tanks.wallsPositions[tempY - 1][tempX] == -1)
					// JEZELI NIE BYLO SPRAWDZANE
					if (numbers[tempY - 1][tempX] < 0) {
						// SPRAWDZ CZY JEST PRZESZKODA, NO I JAK NIE JEST TO DO KOLEJKI
						if (obstacles[tempY - 1][tempX] == -1) {
							queueX.add(tempX);
							queueY.add(tempY - 1);
							numbers[tempY - 1][tempX] = licznik;
						}

					}
			// NA LEWO
			if (!border(tempX - 1, tempY))
				if (Tanks.wallsPositions[tempY][tempX - 1] == -1)
					// JEZELI NIE BYLO SPRAWDZANE
					if (numbers[tempY][tempX - 1] < 0) {
						// SPRAWDZ CZY JEST PRZESZKODA, NO I JAK NIE JEST TO DO KOLEJKI
						if (obstacles[tempY][tempX - 1] == -1) {
							queueX.add(tempX - 1);
							queueY.add(tempY);
							numbers[tempY][tempX - 1] = licznik;
						}
					}

			// Takes the oldest queued cell; licznik becomes its distance + 1 for its neighbours.
			// When the queue is empty it becomes -10 and the next round breaks out.
			if (!queueX.isEmpty()) {
				tempX = queueX.get(0);
				tempY = queueY.get(0);
				queueX.remove(0);
				queueY.remove(0);
				licznik = numbers[tempY][tempX] + 1;
			} else {
				licznik = -10;
			}
		}
		// Counts passes; isEnemyFriend reads this to choose which hazards block the next search.
		countRoad++;

		// When the enemy is reached this is its distance + 1. With equal tiles the loop never runs
		// and it stays 1; with no route it is -10.
		return licznik;
	}

	private boolean border(int x, int y) {
		return x < 0 || x > Tanks.xCol - 1 || y < 0 || y > Tanks.yRow - 1;
	}

	public int[][] setEnemySpeed( float xP, float yP, float xE, float yE ) {
		// The 1 px nudge puts a player at x=31 with 32 px tiles into tile 1 rather than 0.
		int desXP = (int) ((xP + 1) / game.getEntitiesManager().mapTileWidth());
		int desYP = (int) ((yP + 1) / game.getEntitiesManager().mapTileHeight());

		int desXE = (int) (xE / game.getEntitiesManager().mapTileWidth());
		int desYE = (int) (yE / game.getEntitiesManager().mapTileHeight());

		int count = -1;

		velocity.x = 0;
		velocity.y = 0;

		initRoad();
		countRoad = 1;
		// Pass 1 avoids sludge and lava, pass 2 only lava, passes 3 and 4 no hazards. count <= 0
		// covers no route (-12), the same tile (-1) and an adjacent enemy (0), so these retry.
		// findTheWay raises countRoad, so there are at most four passes.
		while (countRoad != 5 && count <= 0) {
			initNumbersObstacles();
			count = findTheWay(desXP, desYP, desXE, desYE) - 2;
		}

		saveTheWay(desXE, desYE, count);
		initNumbersObstacles();
		// The same array is reset and refilled on every call, so the returned grid changes on the
		// next call.
		return road;
	}

	/**
	 * Marks every other enemy's tile as an obstacle, skipping the searching enemy's own tile so
	 * the target stays reachable. When the upgrade layer is visible, it also blocks hazard tiles
	 * according to the current pass.
	 */
	private void isEnemyFriend(int desXE, int desYE) {
		// SPRAWDZENIE CZY KTORYS PRZECIWNIK JEST W DRODZE
		// jak jest friend to obstacle wiec
		for (int i = 0; i < game.getEntitiesManager().enemyNumber(); i++) {
			float xT = game.getEntitiesManager().getEnemy(i).getX();
			float yT = game.getEntitiesManager().getEnemy(i).getY();

			int desX = (int) (xT / game.getEntitiesManager().mapTileWidth());
			int desY = (int) (yT / game.getEntitiesManager().mapTileHeight());

			// pomijamy pole szukajacego przeciwnika
			if (desX != desXE || desY != desYE) {
				obstacles[desY][desX] = -2;
			}

		}
		if (game.getEntitiesManager().getUpgradeLayer().isVisible()) {
			for (int x = 0; x < game.getEntitiesManager().getUpgradeLayer().getWidth(); x++) {
				for (int y = 0; y < game.getEntitiesManager().getUpgradeLayer().getHeight(); y++) {
					TiledMapTileLayer.Cell cell =
							game.getEntitiesManager().getUpgradeLayer().getCell(x, y);

					switch (countRoad) {
						case 1:
							if ((cell != null) && (cell.getTile() != null) &&
									(cell.getTile().getProperties().containsKey("sludge") || cell.getTile().getProperties().containsKey("lava"))) {
								obstacles[y][x] = -2;
							}
							break;
						case 2:
							if ((cell != null) && (cell.getTile() != null) &&
									(cell.getTile().getProperties().containsKey("lava"))) {
								obstacles[y][x] = -2;
							}
							break;
						default:
							break;

					}
				}
			}
		}
	}

	private void saveTheWay(int tempX2, int tempY2, int count) {
		if (count != -10) {
			// count starts at the enemy's distance - 1. Each step moves to a neighbour holding
			// exactly that distance and marks it, so distance 3 marks the cells numbered 2, 1 and
			// 0, the last being the player's tile.
			while (count >= 0) {
				// GORA
				if (!border(tempX2, tempY2 + 1) && numbers[tempY2 + 1][tempX2] == count) {
					road[tempY2 + 1][tempX2] = 10;
					count--;
					tempY2++;
				}
				// NA PRAWO
				else if (!border(tempX2 + 1, tempY2) && numbers[tempY2][tempX2 + 1] == count) {
					road[tempY2][tempX2 + 1] = 10;
					count--;
					tempX2++;
				}
				// NA DOL
				else if (!border(tempX2, tempY2 - 1) && numbers[tempY2 - 1][tempX2] == count) {
					road[tempY2 - 1][tempX2] = 10;
					count--;
					tempY2--;
				}
				// NA LEWO
				else if (!border(tempX2 - 1, tempY2) && numbers[tempY2][tempX2 - 1] == count) {
					road[tempY2][tempX2 - 1] = 10;
					count--;
					tempX2--;
				}

			}
		}
	}

	/**
	 * Returns the enemy's distance - 1 without marking a path. It has no 1 px nudge, does not
	 * reset the grids first, and uses whichever hazard rule countRoad currently selects.
	 */
	public int countReturn( float xP, float yP, float xE, float yE ) {
		int desXP = (int) (xP / game.getEntitiesManager().mapTileWidth());
		int desYP = (int) (yP / game.getEntitiesManager().mapTileHeight());

		int desXE = (int) (xE / game.getEntitiesManager().mapTileWidth());
		int desYE = (int) (yE / game.getEntitiesManager().mapTileHeight());

		return findTheWay(desXP, desYP, desXE, desYE) - 2;
	}
}
