CREATE TABLE IF NOT EXISTS calendario_liga (id INTEGER PRIMARY KEY, round INTEGER, game_date TEXT, game_time TEXT, game_mktime INTEGER, id_team_home INTEGER, id_team_visitor INTEGER, home_pts INTEGER, visitor_pts INTEGER, modified TEXT)
CREATE TABLE IF NOT EXISTS ranking_franquicias (id INTEGER PRIMARY KEY, division INTEGER, conference INTEGER, points INTEGER, goal_difference INTEGER, games INTEGER, wins INTEGER, draws INTEGER, losses INTEGER)
CREATE TABLE IF NOT EXISTS ranking_last_season (id INTEGER PRIMARY KEY, division INTEGER, conference INTEGER, points INTEGER, goal_difference INTEGER, games INTEGER, wins INTEGER, draws INTEGER, losses INTEGER)
CREATE TABLE IF NOT EXISTS premios_liga (posicion INTEGER PRIMARY KEY, premios TEXT, modificado TEXT)
